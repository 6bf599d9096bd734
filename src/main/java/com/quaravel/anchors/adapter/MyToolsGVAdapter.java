/*
 * Binds a list of ItemModel to grid cells that show a name, an optional icon and a capped badge,
 * reusing cells through a ViewHolder kept in each view's tag. setData and setWheShowIcon both
 * refresh the grid. setData stores the given list itself, so later changes to that list appear on
 * the next refresh.
 */
package com.quaravel.anchors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.anchors.view.ItemModel;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;

/**
* @Description: 模块网格的适配器：图标、名称和角标
*/
public class MyToolsGVAdapter extends BaseAdapter {

    private Context context;
    private List<ItemModel> data = new ArrayList<>();
    private boolean wheShowIcon = true;

    public MyToolsGVAdapter(Context context, List<ItemModel> data) {
        this.context = context;
        // With null data the field keeps its empty list, so getCount returns 0.
        if (data != null) {
            this.data = data;
        }
    }

    /**
     * 是否显示图标；不显示时只显示名称
     */
    public void setWheShowIcon(boolean wheShowIcon) {
        this.wheShowIcon = wheShowIcon;
        notifyDataSetChanged();
    }

    public void setData(List<ItemModel> data) {
        // Null becomes a fresh empty list, so getCount and getItem never see null.
        this.data = data == null ? new ArrayList<ItemModel>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ItemModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id; ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only for a new cell; a recycled cell gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_tools_gv, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.my_tools_icon);
            holder.name = (TextView) convertView.findViewById(R.id.my_tools_name);
            holder.badge = (TextView) convertView.findViewById(R.id.my_tools_badge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemModel item = getItem(position);
        holder.name.setText(item.name);
        // An item without a registered module has no icon and no badge.
        int imageId = item.moduleItem != null ? item.moduleItem.imageId : 0;
        // Both branches set the visibility, because a recycled cell still carries the previous
        // item's icon state.
        if (wheShowIcon && imageId != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(imageId);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        int badgeCount = item.moduleItem != null ? item.moduleItem.badgeCount : 0;
        if (badgeCount > 0) {
            holder.badge.setVisibility(View.VISIBLE);
            // Counts above 99 collapse, so 150 shows "99+" and 42 shows "42".
            holder.badge.setText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount));
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView badge;
    }
}
