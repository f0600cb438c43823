/*
 * Shows DBDeviceModel rows as selectable tiles for picking several devices at once, and styles
 * each tile by its isMultiSelect flag. The adapter holds the caller's list object itself, not a
 * copy. It never changes the selection flag: a tap only reports the position and the current flag
 * to the OnSelectListener. A tile therefore restyles only after the model is updated and the
 * adapter is notified.
 */
package com.by.by_light.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;
import com.by.by_light.db.DBDeviceModel;

import java.util.List;

public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in; it may be null, and getItemCount then reports
     * zero.
     */
    private List<DBDeviceModel> list;
    private LayoutInflater layoutInflater;

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public MultiSelectAdapter(Context context, List<DBDeviceModel> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_multi_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (null != list && list.size() != 0) {
            DBDeviceModel model = list.get(position);
            String modelName = model.getName();
            // The "" + avoids calling replaceFirst on a null name; each replaceFirst removes the
            // first match anywhere in the name, so "Pixel-Key" becomes "Key" and "JDY-08" becomes
            // "08".
            modelName =("" + modelName).replaceFirst("Pixel-","")
                    .replaceFirst("Pixel_","")
                    .replaceFirst("JDY-","");
            holder.tv_name.setText(modelName);
            // Selected tiles get dark text on the yellow background, while unselected tiles get a
            // white name and gray model text on the gray background.
            holder.tv_name.setTextColor(model.isMultiSelect() ? Color.parseColor("#191919"): Color.parseColor("#FFFFFF"));
            // A null or empty model string is shown as CCT.
            holder.tv_model.setText(TextUtils.isEmpty(model.getModel()) ? "CCT" : model.getModel());
            holder.tv_model.setTextColor(model.isMultiSelect() ? Color.parseColor("#191919"): Color.parseColor("#7D7D7D"));
            holder.itemView.setBackground(model.isMultiSelect() ? holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_rect_yellow_8) : holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_rect_corner_8_gray));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onSelectListener) {
                        // Sends the flag as it was before the tap, because the adapter itself
                        // never flips it.
                        onSelectListener.itemSelect(position, model.isMultiSelect());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_model;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_model = itemView.findViewById(R.id.tv_model);
        }
    }

    public interface OnSelectListener {
        void itemSelect(int position, boolean isSelect);
    }
}
