/*
 * Binds each report row's periods, name, organization, builder and build time into the
 * safe_monitor_report_list_item layout. It reuses inflated rows through a ViewHolder kept in the
 * row view's tag.
 */
package net.telvonix.mdzhaj.ui.safemonitor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class SafeMonitorReportListAdapter extends IBaseAdapter<SafeMonitorReportListBean.RowsBean> {

    /**
     * Caches the five TextViews of one row so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView periods;
        TextView name;
        TextView orgname;
        TextView builder;
        TextView builddate;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is attached as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_monitor_report_list_item, parent, false);

            holder.periods = (TextView) convertView.findViewById(R.id.periods);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.orgname = (TextView) convertView.findViewById(R.id.orgname);
            holder.builder = (TextView) convertView.findViewById(R.id.builder);
            holder.builddate = (TextView) convertView.findViewById(R.id.builddate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row is rebound from its item, including recycled rows, so no text from an earlier
        // position is left behind.
        SafeMonitorReportListBean.RowsBean item = getItem(position);
        holder.periods.setText(item.getPeriods());
        holder.name.setText(item.getName());
        holder.orgname.setText(item.getOrgname());
        holder.builder.setText(item.getBuilder());
        holder.builddate.setText(item.getBuildtime());

        return convertView;
    }
}
