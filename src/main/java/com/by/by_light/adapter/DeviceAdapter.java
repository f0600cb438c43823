/*
 * Binds a list of DBDeviceModel entries into device rows, each with a name, a product icon, power
 * and flash toggles, an edit button and a check box. onBindViewHolder styles each row from the
 * model's connection, power, flash, edit and select flags. In demo mode it treats every device as
 * connected and shows both toggles. Taps on the four controls go through PerfectClickListener's
 * onNoDoubleClick to the single OnDeviceAdapterListener, with the row's current adapter position
 * and, for flash and edit, the model's MAC or UUID.
 */
package com.by.by_light.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;
import com.by.by_light.db.DBDeviceModel;
import com.by.by_light.util.AppConfig;
import com.by.by_light.util.PerfectClickListener;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private OnDeviceAdapterListener listener;
    private List<DBDeviceModel> list;
    /**
     * When true, rows are drawn as connected and the power and flash buttons always show, whatever
     * the model's flags say.
     */
    private boolean isDemo;

    public DeviceAdapter(Context context, List<DBDeviceModel> list, boolean isDemo) {
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.isDemo = isDemo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_device, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guards the bind only; getItemCount still reads list.size(), so the list passed to the
        // constructor must not be null.
        if (list == null || list.size() == 0) {
            return;
        }
        DBDeviceModel model = list.get(holder.getAdapterPosition());
        boolean isConnected = model.isConnected;
        if (isDemo) {
            isConnected = true;
        }
        // Disconnected rows get a dim gray name and the plain edit icon; connected or demo rows
        // get white text and the ic_edit_click icon.
        holder.tv_name.setTextColor(isConnected ? Color.WHITE : Color.parseColor("#4B4B4B"));
        holder.iv_edit.setBackgroundResource(isConnected ? R.drawable.ic_edit_click : R.drawable.ic_edit);

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        String name = "" + model.getName();
        if (isDemo) {
            holder.iv_power.setVisibility(View.VISIBLE);
            holder.iv_flash.setVisibility(View.VISIBLE);
        } else {
            // Outside demo mode the toggles show only for a connected device that supports
            // switching off and whose name does not start with "JDY-". For example "JDY-Lamp"
            // hides both, and so does any disconnected device.
            if (name.startsWith("JDY-") || !model.isConnected || !model.isSupportOff()) {
                holder.iv_power.setVisibility(View.GONE);
                holder.iv_flash.setVisibility(View.GONE);
            } else {
                holder.iv_power.setVisibility(View.VISIBLE);
                holder.iv_flash.setVisibility(View.VISIBLE);
            }
        }
        // Each prefix is removed at its first occurrence only, so "Pixel-Desk" is shown as "Desk"
        // and "JDY-Lamp" as "Lamp".
        name = name.replaceFirst("Pixel-", "");
        name = name.replaceFirst("Pixel_", "");
        name = name.replaceFirst("JDY-", "");
        holder.tv_name.setText(name);
        holder.iv_flash.setSelected(model.isFlash);
        holder.iv_power.setSelected(model.isPower);
        holder.iv_power.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onClickPower(holder.getAdapterPosition());
                }
            }
        });
        holder.iv_flash.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Flash taps are forwarded only while the model bound to this row has isPower set;
                // that model is the one captured at bind time.
                if (listener != null && model.isPower) {
                    listener.onClickFlash(holder.getAdapterPosition(), model.getMac());
                }
            }
        });
        // The check box appears only in edit mode; its selected state mirrors the item's isSelect
        // flag.
        if (model.isEdit) {
            holder.iv_check.setVisibility(View.VISIBLE);
        } else {
            holder.iv_check.setVisibility(View.GONE);
        }
        holder.iv_check.setSelected(list.get(position).isSelect);
        holder.iv_edit.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onClickEdit(holder.getAdapterPosition(), model.getUuid());
                }
            }
        });
        holder.iv_check.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onClickCheck(holder.getAdapterPosition());
                }
            }
        });
        // AppConfig picks the row icon from the model's product id.
        holder.iv_icon.setImageResource(AppConfig.getImgRes(model.getProductId()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView iv_power, iv_flash, iv_edit, iv_check, iv_icon;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            iv_power = view.findViewById(R.id.iv_power);
            iv_flash = view.findViewById(R.id.iv_flash);
            iv_edit = view.findViewById(R.id.iv_edit);
            iv_check = view.findViewById(R.id.iv_check);
            iv_icon = view.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null turns all
     * callbacks off.
     */
    public void setOnDeviceAdapterListener(OnDeviceAdapterListener listener) {
        this.listener = listener;
    }

    public interface OnDeviceAdapterListener {
        void onClickPower(int position);

        void onClickFlash(int position, String mac);

        void onClickEdit(int position, String uuid);

        void onClickCheck(int position);
    }

}
