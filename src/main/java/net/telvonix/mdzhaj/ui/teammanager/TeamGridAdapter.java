/*
 * Fills a grid with one cell per team showing its name. With no data it reports no cells at all,
 * and the grid's own empty view shows the message instead.
 */
package net.telvonix.mdzhaj.ui.teammanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 班组宫格：每格显示一个班组的名称。没有班组时不显示占位格，由界面的空视图提示。
 */
public class TeamGridAdapter extends IBaseAdapter<TeamListBean.RowsBean> {

    public TeamGridAdapter() {
        // 宫格没有列表头，占位格会被压成一个小格子，空数据改由 setEmptyView 的提示显示
        isForceShowEmpty = false;
    }

    @Override
    public int getCount() {
        // Zero when the data is empty, so the grid shows its empty view; otherwise one cell per
        // team.
        return isObjectEmpty() ? 0 : objects.size();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_grid_item, parent, false);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.team_grid_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTxt.setText(getItem(position).getTeamname());
        return convertView;
    }

    class ViewHolder {
        TextView nameTxt;
    }
}
