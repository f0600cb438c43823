/*
 * Backs an ExpandableListView whose groups are titled from the groups list and whose child rows
 * each lay out up to three color cards. Only group 0 draws data, from the DBColorModel list given
 * to the constructor; groups 1 and 2 read gel lists that start empty here, and any later group has
 * no children. A color's flat index in its list is childPosition * 3 plus the cell number 0 to 2,
 * and that index is also what onClickChild receives. Header taps go to onClickParent with the
 * expansion state shown at bind time.
 */
package com.by.by_light.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.by.by_light.R;
import com.by.by_light.db.DBColorModel;
import com.by.by_light.model.GelModel;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListviewAdapter extends BaseExpandableListAdapter {

    private List<String> groups;
    /**
     * Colors for group 0; the constructor replaces this list with its argument, which must be
     * non-null because counts and binds read it directly.
     */
    private List<DBColorModel> childList1 = new ArrayList<>();
    /**
     * Gel entries for groups 1 and 2; as created here both are empty, so those groups report zero
     * rows.
     */
    private List<GelModel.DataDTO> childList2 = new ArrayList<>();
    private List<GelModel.DataDTO> childList3 = new ArrayList<>();
    private OnExpandListListener listener;

    public ExpandableListviewAdapter(List<String> groups, List<DBColorModel> childList1) {
        this.groups = groups;
        this.childList1 = childList1;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    // Each child row shows three items
    @Override
    public int getChildrenCount(int groupPosition) {
        // A partial last row counts: 7 colors give 3 rows, the last holding the seventh item.
        // Groups past index 2 have no children.
        if (groupPosition == 0) {
            return (childList1.size() + 2) / 3;
        } else if (groupPosition == 1) {
            return (childList2.size() + 2) / 3;
        } else if (groupPosition == 2) {
            return (childList3.size() + 2) / 3;
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return childList1.get(childPosition);
        } else if (groupPosition == 1) {
            return childList2.get(childPosition);
        } else if (groupPosition == 2) {
            return childList3.get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, the values hasStableIds declares stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Views are recycled: a new header is inflated only when no convertView is offered, and
        // its looked-up views are kept in the tag for later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_list_parent, parent, false);
            holder = new GroupViewHolder();
            holder.layout_title = convertView.findViewById(R.id.layout_title);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.iv_go = convertView.findViewById(R.id.iv_go);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(groups.get(groupPosition));
        // The arrow shows the down icon while the group is open and the go2 icon while it is
        // closed.
        if (isExpanded) {
            holder.iv_go.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.mipmap.down));
        } else {
            holder.iv_go.setImageDrawable(ContextCompat.getDrawable(parent.getContext(), R.mipmap.go2));
        }
        holder.layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // isExpanded is the state at the time this header was bound, so the listener
                    // can tell whether the tap should expand or collapse.
                    listener.onClickParent(groupPosition, isExpanded);
                }
            }
        });
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Child rows are recycled the same way; a reused row keeps what its previous bind set
        // until it is overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_list_child, parent, false);
            holder = new ChildViewHolder();
            holder.layout_item1 = convertView.findViewById(R.id.layout_item1);
            holder.view_color1 = convertView.findViewById(R.id.view_color1);
            holder.tv_title1 = convertView.findViewById(R.id.tv_title1);
            holder.tv_subtitle1 = convertView.findViewById(R.id.tv_subtitle1);
            holder.layout_item2 = convertView.findViewById(R.id.layout_item2);
            holder.view_color2 = convertView.findViewById(R.id.view_color2);
            holder.tv_title2 = convertView.findViewById(R.id.tv_title2);
            holder.tv_subtitle2 = convertView.findViewById(R.id.tv_subtitle2);
            holder.layout_item3 = convertView.findViewById(R.id.layout_item3);
            holder.view_color3 = convertView.findViewById(R.id.view_color3);
            holder.tv_title3 = convertView.findViewById(R.id.tv_title3);
            holder.tv_subtitle3 = convertView.findViewById(R.id.tv_subtitle3);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        if (groupPosition == 0) {
            // The first cell of any row in range always exists, because row r is counted only if
            // item r * 3 exists. getColor must return a string Color.parseColor accepts, such as
            // "#FF8800", or this throws IllegalArgumentException.
            holder.view_color1.setBackgroundColor(Color.parseColor(childList1.get(childPosition * 3 + 0).getColor()));
            holder.tv_title1.setText(childList1.get(childPosition * 3 + 0).getName());
            holder.tv_subtitle1.setText(childList1.get(childPosition * 3 + 0).getDesc());

            // The last row can hold one or two colors; its empty cells are hidden.
            boolean hasSecond = childPosition * 3 + 1 < childList1.size();
            boolean hasThird = childPosition * 3 + 2 < childList1.size();
            // INVISIBLE keeps each hidden cell's space in the layout, so the remaining cards stay
            // in their columns. With 7 colors, row 2 gets hasSecond false (7 < 7 fails) and
            // hasThird false.
            holder.layout_item2.setVisibility(hasSecond ? View.VISIBLE : View.INVISIBLE);
            holder.layout_item3.setVisibility(hasThird ? View.VISIBLE : View.INVISIBLE);
            if (hasSecond) {
                holder.view_color2.setBackgroundColor(Color.parseColor(childList1.get(childPosition * 3 + 1).getColor()));
                holder.tv_title2.setText(childList1.get(childPosition * 3 + 1).getName());
                holder.tv_subtitle2.setText(childList1.get(childPosition * 3 + 1).getDesc());
            }

            if (hasThird) {
                holder.view_color3.setBackgroundColor(Color.parseColor(childList1.get(childPosition * 3 + 2).getColor()));
                holder.tv_title3.setText(childList1.get(childPosition * 3 + 2).getName());
                holder.tv_subtitle3.setText(childList1.get(childPosition * 3 + 2).getDesc());
            }

            // Selected colors get the _select variant of the rounded gray background; hidden cells
            // past the list end are left with their previous background.
            holder.layout_item1.setBackgroundResource(childList1.get(childPosition * 3 + 0).isSelected() ? R.drawable.shape_rect_gray_8_select : R.drawable.shape_rect_gray_8);
            if (hasSecond)
                holder.layout_item2.setBackgroundResource(childList1.get(childPosition * 3 + 1).isSelected() ? R.drawable.shape_rect_gray_8_select : R.drawable.shape_rect_gray_8);
            if (hasThird)
                holder.layout_item3.setBackgroundResource(childList1.get(childPosition * 3 + 2).isSelected() ? R.drawable.shape_rect_gray_8_select : R.drawable.shape_rect_gray_8);
        }

        // Cell 1 forwards its tap for every group, while cells 2 and 3 forward only in group 0.
        // Example: row 2, cell 3 sends index 2 * 3 + 2 = 8.
        holder.layout_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickChild(groupPosition, childPosition * 3 + 0);
                }
            }
        });
        holder.layout_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && groupPosition == 0) {
                    listener.onClickChild(groupPosition, childPosition * 3 + 1);
                }
            }
        });
        holder.layout_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && groupPosition == 0) {
                    listener.onClickChild(groupPosition, childPosition * 3 + 2);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself selectable to the list view.
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Caches kept in each convertView's tag, so findViewById runs only once per inflated view.
     */
    static class GroupViewHolder {
        LinearLayout layout_title;
        TextView tv_title;
        ImageView iv_go;
    }

    static class ChildViewHolder {
        LinearLayout layout_item1, layout_item2, layout_item3;
        View view_color1, view_color2, view_color3;
        TextView tv_title1, tv_subtitle1;
        TextView tv_title2, tv_subtitle2;
        TextView tv_title3, tv_subtitle3;
    }

    /**
     * Only one listener is held at a time; passing null disables all callbacks.
     */
    public void setOnExpandListListener(OnExpandListListener listener) {
        this.listener = listener;
    }

    public interface OnExpandListListener {
        void onClickParent(int groupPosition, boolean isExpanded);

        void onClickChild(int groupPosition, int childPosition);
    }

}
