/*
 * Feeds a ListView with leave applications, one row per HRVactionListBean, showing its name,
 * workflow status, leave type, attendance period and application date as plain text. setBeans
 * swaps in the caller's list and triggers a redraw, and getCount and getItem read that same list.
 * getView reuses recycled rows through a ViewHolder kept in the view tag, so the five view lookups
 * run only once per inflated row.
 */
package net.telvonix.mdzhaj.ui.hr_vaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.hr_vaction.bean.HRVactionListBean;

/**
 * 休假申请列表的行：申请名称、流程状态、休假类型、考勤期间、申请日期。
 */
public class LeaveListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the list shows no rows until setBeans is called; it never becomes null,
     * because setBeans replaces null with a new list.
     */
    private List<HRVactionListBean> beans = new ArrayList<HRVactionListBean>();

    public LeaveListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 持有传入的列表本身，调用方之后追加的行在下次刷新时一并显示
     */
    public void setBeans(List<HRVactionListBean> beans) {
        // A null argument becomes an empty list, so getCount returns 0 instead of throwing.
        this.beans = beans == null ? new ArrayList<HRVactionListBean>() : beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public HRVactionListBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the order of the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its five
        // TextViews are cached; otherwise the holder stored by this branch is read back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false applies the row layout's params without
            // adding the row to the parent; the ListView adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.hr_leave_list_item, parent, false);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.hr_leave_item_name);
            holder.staTxt = (TextView) convertView.findViewById(R.id.hr_leave_item_wf_sta);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.hr_leave_item_type);
            holder.yearTxt = (TextView) convertView.findViewById(R.id.hr_leave_item_year);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.hr_leave_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HRVactionListBean bean = getItem(position);
        holder.nameTxt.setText(bean.getApp_name());
        holder.staTxt.setText(bean.getWf_sta());
        holder.typeTxt.setText(bean.getVac_typ());
        holder.yearTxt.setText(bean.getVac_year());
        holder.dateTxt.setText(bean.getApp_date());
        return convertView;
    }

    static class ViewHolder {
        TextView nameTxt, staTxt, typeTxt, yearTxt, dateTxt;
    }
}
