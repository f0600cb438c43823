/*
 * Shows a list of DBGroupModel rows in a RecyclerView, each with a name, a count and a formatted
 * creation time, and passes taps on the row or its edit icon to one registered
 * OnGroupAdapterListener. The adapter keeps its own ArrayList copy of the rows. Callers change
 * what is shown only through setNewData, which replaces every row, or updateCount, which patches
 * one row's count. onCreateViewHolder inflates item_group, and the ViewHolder looks its views up
 * once; onBindViewHolder then fills those views and sets fresh click listeners on every bind.
 */
package com.by.by_light.adapter;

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
import com.by.by_light.db.DBGroupModel;
import com.by.by_light.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;

    private OnGroupAdapterListener listener;

    /**
     * Private copy filled by addAll in the constructor and in setNewData, so later edits to the
     * caller's list do not reach the adapter.
     */
    private List<DBGroupModel> list = new ArrayList<>();

    public GroupAdapter(Context context, List<DBGroupModel> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list.addAll(list);
    }

    /**
     * Clearing before addAll stops old rows from piling up, and notifyDataSetChanged rebinds every
     * visible row because no single changed item is known.
     */
    public void setNewData(List<DBGroupModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Changes one row's count in place and redraws only that row; a position of -1, or one at or
     * past the size (for example 5 in a list of 5), is ignored instead of throwing.
     */
    public void updateCount(int position, int count) {
        if (-1 == position || position >= list.size()) {
            return;
        }
        list.get(position).setCount(count);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public GroupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupAdapter.ViewHolder holder, int position) {
        if (null != list && list.size() != 0) {
            holder.tv_name.setText("" + list.get(position).getName());
            // Joining with an empty string hands setText text, since setText with a bare int would
            // read it as a string resource id.
            holder.tv_count.setText("" + list.get(position).getCount());
            String date = AppUtil.stampToDate(list.get(position).getCreateTime());
            holder.tv_date.setText(date);
            // Listeners are recreated on each bind because holders are reused across rows, and the
            // position captured here is the one this bind used.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClickItem(list.get(position));
                    }
                }
            });

            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClickEdit(list.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        TextView tv_name, tv_count, tv_date;
        ImageView iv_edit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_date = itemView.findViewById(R.id.tv_date);
            iv_edit = itemView.findViewById(R.id.iv_edit);
        }
    }

    /**
     * Only one listener is kept, so a later call replaces it; null silences clicks because each
     * click handler checks for null.
     */
    public void setOnGroupAdapterListener(OnGroupAdapterListener callback) {
        listener = callback;
    }

    public interface OnGroupAdapterListener {
        void onClickEdit(DBGroupModel model);

        void onClickItem(DBGroupModel model);
    }
}
