/*
 * Feeds one person's visited places into a grid, one cell per place. Each cell view is reused
 * through a ViewHolder kept in the view's tag, so findViewById runs only when a new cell is
 * inflated. getItem comes from IBaseAdapter.
 */
package net.telvonix.mdzhaj.ui.workplace;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * @Description: 月上岗到位统计 每人到位地点的网格，一格一个地点和到位次数
 */
public class PlaceListAdapter extends IBaseAdapter<MonthWorkPlaceStatListBean.PlacesBean> {

    public PlaceListAdapter() {
        // 没有地点时网格不显示占位行
        isForceShowEmpty = false;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so one is inflated and its
        // holder is created. Otherwise the holder stored at first inflation is read back from the
        // tag, and both branches end with a holder bound to this view.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false applies the layout's own size params while
            // leaving the grid to attach the cell itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_place_grid_item, parent, false);
            holder.placename = (TextView) convertView.findViewById(R.id.placename);
            holder.arrivenum = (TextView) convertView.findViewById(R.id.arrivenum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MonthWorkPlaceStatListBean.PlacesBean bean = getItem(position);
        holder.placename.setText(bean.getPlacename());
        // A null or empty count shows "0", e.g. a place with arrivenum "" reads 0 rather than a
        // blank. Both texts are set on every call because a recycled cell still shows the previous
        // place's values.
        holder.arrivenum.setText(TextUtils.isEmpty(bean.getArrivenum()) ? "0" : bean.getArrivenum());
        return convertView;
    }

    class ViewHolder {
        TextView placename;
        TextView arrivenum;
    }
}
