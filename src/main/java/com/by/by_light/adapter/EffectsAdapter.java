/*
 * Shows effect entries, each an image and title taken from EffectsModel, and highlights the row at
 * selectPos. A tap on a row's layout is passed to the OnEffectsItemListener as that row's
 * position. setSelect only records which row to highlight; the change is drawn the next time rows
 * are bound.
 */
package com.by.by_light.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;
import com.by.by_light.model.EffectsModel;

import java.util.List;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<EffectsModel> effectsModelList;
    private OnEffectsItemListener listener = null;
    /**
     * Index of the highlighted row; -1, the start value, highlights none.
     */
    private int selectPos = -1;

    public EffectsAdapter(Context context, List<EffectsModel> effectsModelList) {
        this.inflater = LayoutInflater.from(context);
        this.effectsModelList = effectsModelList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_item;
        ImageView iv_item;
        TextView tv_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            iv_item = itemView.findViewById(R.id.iv_item);
            tv_item = itemView.findViewById(R.id.tv_item);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_effects, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (effectsModelList == null || effectsModelList.size() == 0) {
            return;
        }
        holder.iv_item.setImageResource(effectsModelList.get(position).imgID);
        holder.tv_item.setText("" + effectsModelList.get(position).title);
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position sent is the one captured when this row was bound.
                    listener.onClick(position);
                }
            }
        });
        // Selection is shown through the layout's selected state, which its background drawable
        // can style.
        if (selectPos == position) {
            holder.ll_item.setSelected(true);
        } else {
            holder.ll_item.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since the count reads its size
        // directly.
        return effectsModelList.size();
    }

    public void setOnEffectsItemListener(OnEffectsItemListener listener) {
        this.listener = listener;
    }

    public interface OnEffectsItemListener {
        void onClick(int position);
    }

    /**
     * Only stores the index; the highlight changes when rows are rebound, so callers notify the
     * adapter afterwards, e.g. setSelect(2) then notifyDataSetChanged().
     */
    public void setSelect(int position) {
        selectPos = position;
    }

}
