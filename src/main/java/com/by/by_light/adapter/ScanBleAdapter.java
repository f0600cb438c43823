/*
 * Lists BluetoothDeviceModel entries with a shortened name, an address and a selection marker
 * taken from isSelect. The adapter keeps the caller's list object, so whoever fills that list must
 * notify the adapter. A tap on a row only reports its position to the OnDeviceItemClickListener;
 * the adapter itself never changes isSelect.
 */
package com.by.by_light.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;
import com.by.by_light.model.BluetoothDeviceModel;

import java.util.ArrayList;
import java.util.List;

public class ScanBleAdapter extends RecyclerView.Adapter<ScanBleAdapter.ViewHolder> {

    private OnDeviceItemClickListener onItemClickListener;
    private List<BluetoothDeviceModel> datas = new ArrayList<>();

    private LayoutInflater inflater;

    public ScanBleAdapter(Context context, List<BluetoothDeviceModel> datas) {
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_ble, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (null != datas && 0 != datas.size()) {
            // Removes the first occurrence of each of three prefixes, so "Pixel_Tube" becomes
            // "Tube"; the "" + avoids calling replaceFirst on a null name.
            String modelName = ("" + datas.get(position).getName())
                    .replaceFirst("Pixel-","")
                    .replaceFirst("Pixel_","")
                    .replaceFirst("JDY-","");
            holder.tv_name.setText(modelName);
            holder.tv_address.setText(datas.get(position).getAddress());
            // Sets the icon's selected view state from the model, so the marker changes only after
            // the model changes and the row is bound again.
            holder.iv_select.setSelected(datas.get(position).isSelect());
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        // Only the position from this bind is passed on, so the receiver must look
                        // the device up in the shared list itself.
                        onItemClickListener.onSelectClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the guard in onBindViewHolder.
        return null != datas ? datas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        ImageView iv_select;
        TextView tv_name, tv_address;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
        }
    }

        public interface OnDeviceItemClickListener {
            void onSelectClick(int position);
        }

    public void setOnItemClickListener(OnDeviceItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
