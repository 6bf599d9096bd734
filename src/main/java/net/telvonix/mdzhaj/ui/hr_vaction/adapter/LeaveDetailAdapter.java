/*
 * Binds leave detail rows to list items. setLeaves stores the caller's list and refreshes,
 * getLeaves hands back that same list, and getView fills a recycled item view with the segment
 * label, times and days.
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
import net.telvonix.mdzhaj.ui.hr_vaction.bean.LeaveDetail;

/**
 * 休假明细的行：第几段、起止时间、天数。详情和新建休假申请共用。
 */
public class LeaveDetailAdapter extends BaseAdapter {

    private Context context;
    private List<LeaveDetail> leaves = new ArrayList<LeaveDetail>();

    public LeaveDetailAdapter(Context context) {
        this.context = context;
    }

    public void setLeaves(List<LeaveDetail> leaves) {
        // A null argument becomes a new empty list, so getCount never sees null.
        this.leaves = leaves == null ? new ArrayList<LeaveDetail>() : leaves;
        notifyDataSetChanged();
    }

    public List<LeaveDetail> getLeaves() {
        // Returns the held list itself, not a copy; changes made through it appear after the next
        // notifyDataSetChanged.
        return leaves;
    }

    @Override
    public int getCount() {
        return leaves.size();
    }

    @Override
    public LeaveDetail getItem(int position) {
        return leaves.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four TextViews are inflated and cached only when no view is recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hr_leave_detail_item, parent, false);
            holder.indexTxt = (TextView) convertView.findViewById(R.id.hr_leave_detail_index);
            holder.beginTxt = (TextView) convertView.findViewById(R.id.hr_leave_detail_begin);
            holder.endTxt = (TextView) convertView.findViewById(R.id.hr_leave_detail_end);
            holder.daysTxt = (TextView) convertView.findViewById(R.id.hr_leave_detail_days);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LeaveDetail leave = getItem(position);
        // The label is one-based: position 0 reads 休假明细1.
        holder.indexTxt.setText("休假明细" + (position + 1));
        holder.beginTxt.setText(leave.begin_dtm);
        holder.endTxt.setText(leave.end_dtm);
        // leave_days is joined with the day unit; for example, 2 becomes "2 天".
        holder.daysTxt.setText(leave.leave_days + " 天");
        return convertView;
    }

    static class ViewHolder {
        TextView indexTxt, beginTxt, endTxt, daysTxt;
    }
}
