/*
 * Lists saved favorites (DBFavorModel), each with a name, a description and a rounded type badge,
 * and highlights the row at selectPosition in gray against black. Entries of type "EFFECTS" keep
 * an effect number after a "/" in their content. That number becomes a localized effect name, and
 * the badge shows the entry's image on a dark fill. Other entries show their content text on a
 * badge filled with their stored color. Row and edit taps reach OnFavorAdapterListener with the
 * holder's position at tap time.
 */
package com.by.by_light.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.R;
import com.by.by_light.db.DBFavorModel;
import com.by.by_light.util.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class FavorAdapter extends RecyclerView.Adapter<FavorAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private OnFavorAdapterListener listener;
    private List<DBFavorModel> list = new ArrayList<>();
    /**
     * -1 means no row is highlighted; the value changes only through setSelectPosition.
     */
    private int selectPosition = -1;

    public FavorAdapter(Context context, List<DBFavorModel> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_favor, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Every bind sets the background both ways, so recycled rows never keep another row's
        // highlight.
        if (selectPosition == position) {
            holder.rl_item.setBackgroundResource(R.color.gray);
        } else {
            holder.rl_item.setBackgroundResource(R.color.black);
        }

        // getType must not be null, since equals is called on it.
        if (list.get(position).getType().equals("EFFECTS")) {
            // The part after the first slash is the effect index: content "x/3" gives parts[1] "3"
            // and so the police label. Content without a slash throws
            // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
            String[] parts = list.get(position).getContent().split("/");
            holder.tv_desc.setText("" + transferEffects(layoutInflater.getContext(), Integer.valueOf(parts[1])));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#282828"));
            // The value PixelUtil.dip2px returns for 8 is used as the corner radius, which
            // GradientDrawable takes in pixels.
            drawable.setCornerRadius(PixelUtil.dip2px(layoutInflater.getContext(), 8.0F));
            holder.rl_type.setBackground(drawable);
            holder.iv_type.setVisibility(View.VISIBLE);
            // The badge image comes from the resource id stored on the favorite.
            int id = list.get(position).getResourceId();
            holder.iv_type.setImageResource(id);
        } else {
            holder.tv_desc.setText("" + list.get(position).getContent());
            GradientDrawable drawable = new GradientDrawable();
            // Non-effect favorites must hold a color string that Color.parseColor accepts, or the
            // bind throws.
            drawable.setColor(Color.parseColor(list.get(position).getColor()));
            drawable.setCornerRadius(PixelUtil.dip2px(layoutInflater.getContext(), 8.0F));
            holder.rl_type.setBackground(drawable);
            // GONE removes the image, so the badge shows only its fill color.
            holder.iv_type.setVisibility(View.GONE);
        }
        holder.tv_name.setText("" + list.get(position).getName());
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition reads the row's index at tap time rather than at bind
                    // time.
                    listener.onClickItem(holder.getAdapterPosition());
                }
            }
        });
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickEdit(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnFavorAdapterListener(OnFavorAdapterListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item, rl_type;
        ImageView iv_type, iv_edit;
        TextView tv_name, tv_desc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            rl_type = itemView.findViewById(R.id.rl_type);
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            iv_edit = itemView.findViewById(R.id.iv_edit);
        }
    }

    public interface OnFavorAdapterListener {
        void onClickItem(int position);

        void onClickEdit(int position);
    }

    /**
     * Stores the highlighted index and rebinds every row, so both the old and the new row repaint.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Compares pos with the highlighted index; while no row is highlighted (-1), every valid
     * position returns false.
     */
    public boolean isSelectedPos(int pos) {
        return (selectPosition == pos);
    }

    /**
     * Maps effect indices 0 to 9 to their string resources in a fixed order; any other index
     * matches no case and yields an empty string.
     */
    private String transferEffects(Context context, int effectIndex) {
        String content = "";
        switch (effectIndex) {
            case 0:
                content = context.getString(R.string.lighting1);
                break;
            case 1:
                content = context.getString(R.string.lighting2);
                break;
            case 2:
                content = context.getString(R.string.cinema);
                break;
            case 3:
                content = context.getString(R.string.police);
                break;
            case 4:
                content = context.getString(R.string.ambulance);
                break;
            case 5:
                content = context.getString(R.string.fire_engine);
                break;
            case 6:
                content = context.getString(R.string.rgb1);
                break;
            case 7:
                content = context.getString(R.string.rgb2);
                break;
            case 8:
                content = context.getString(R.string.sos);
                break;
            case 9:
                content = context.getString(R.string.candlelight);
                break;
        }
        return content;
    }

}
