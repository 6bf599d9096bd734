/*
 * Binds each statistic row to a list item showing its task name, time range, should-count and
 * done-count. The holder kept in the view's tag lets recycled rows skip inflation and lookups.
 */
package net.telvonix.mdzhaj.ui.workplace;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class WorkPlaceStatListAdapter extends IBaseAdapter<WorkPlaceStatListBean.RowsBean> {

    class ViewHolder {
        TextView taskName;
        TextView dealTime;
        TextView shouldnum;
        TextView donenum;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list has no recycled view to hand back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_work_place_stat_item, parent, false);
            holder.taskName = (TextView) convertView.findViewById(R.id.taskname);
            holder.dealTime = (TextView) convertView.findViewById(R.id.time);
            holder.shouldnum = (TextView) convertView.findViewById(R.id.shouldnum);
            holder.donenum = (TextView) convertView.findViewById(R.id.donenum);
            // The tag carries the holder so the else branch can reuse the looked-up views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorkPlaceStatListBean.RowsBean bean = getItem(position);
        holder.taskName.setText(bean.getTaskname());
        // The start and end times are joined with "至" into a single range string.
        holder.dealTime.setText(bean.getStarttime()+"至"+bean.getEndtime());
        holder.shouldnum.setText(bean.getShouldnum());
        holder.donenum.setText(bean.getDonenum());
        return convertView;
    }

}
