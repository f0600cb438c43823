/*
 * Lists DBProjectModel rows with a name, a count and a formatted creation time. Taps on a row or
 * its edit icon are reported as a position plus a project id to one OnProjectAdapterListener. The
 * adapter keeps the caller's list object, so the caller changes that list and then notifies the
 * adapter. Binding and both click handlers look the row up through holder.getAdapterPosition(), so
 * a click reports the row's position at click time rather than the position from the last bind.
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
import com.by.by_light.db.DBProjectModel;
import com.by.by_light.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;

    private OnProjectAdapterListener listener;

    /**
     * The empty list given here is replaced by the constructor's argument, so this field ends up
     * sharing the caller's list.
     */
    private List<DBProjectModel> list = new ArrayList<>();

    public ProjectAdapter(Context context, List<DBProjectModel> list) {
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @NonNull
    @Override
    public ProjectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_project, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectAdapter.ViewHolder holder, int position) {
        if (null != list && list.size() != 0) {
            // Reads through the holder's adapter position rather than the position argument; the
            // "" + join keeps the int count away from setText(int), which expects a resource id.
            holder.tv_name.setText("" + list.get(holder.getAdapterPosition()).getName());
            holder.tv_count.setText("" + list.get(holder.getAdapterPosition()).getCount());
            String date = AppUtil.stampToDate(list.get(holder.getAdapterPosition()).getCreateTime());
            holder.tv_date.setText(date);
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // The position is looked up again at click time, so the id sent matches
                        // the row this holder shows now.
                        listener.onClickItem(holder.getAdapterPosition(), list.get(holder.getAdapterPosition()).getProjectId());
                    }
                }
            });

            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onClickEdit(holder.getAdapterPosition(), list.get(holder.getAdapterPosition()).getProjectId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this has no null check, so the constructor must be given a
        // non-null list.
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

    public void setOnProjectAdapterListener(OnProjectAdapterListener callback) {
        listener = callback;
    }

    public interface OnProjectAdapterListener {
        void onClickEdit(int position, String projectId);

        void onClickItem(int position, String projectId);
    }
}
