/*
 * Binds StaffApplicationListBean rows to list item views for both the application list and the
 * search result screens. Each row shows role, applicant name, apply time, epidemic and status, and
 * the status text gets a leading icon chosen by whether the status is "批准". Item views are reused
 * through a ViewHolder stored in the view's tag.
 */
package net.telvonix.mdzhaj.ui.admission_application_staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 人员入场申请列表Adpater
 */

public class StaffApplicationListAdapter extends IBaseAdapter<StaffApplicationListBean.RowsBean> {

    private Context context;
    /**
     * The list passed in by the owning activity; rows are read through the inherited getItem.
     */
    List<StaffApplicationListBean.RowsBean> rowsBeen;

    public StaffApplicationListAdapter(Context context,List<StaffApplicationListBean.RowsBean> rowsBeen){
        this.context = context;
        this.rowsBeen = rowsBeen;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated and its TextViews looked up only when no recycled view is offered;
        // otherwise the holder saved in the tag is reused, avoiding repeated findViewById calls.
        if(null == convertView){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_staff_application_item, parent, false);
            holder.roleText = (TextView) convertView.findViewById(R.id.role);
            holder.applicantText = (TextView) convertView.findViewById(R.id.applicant);
            holder.applytimeText = (TextView) convertView.findViewById(R.id.apply_time);
            holder.eqidemicText = (TextView) convertView.findViewById(R.id.eqidemic);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        StaffApplicationListBean.RowsBean bean = getItem(position);
        holder.roleText.setText(bean.getRole());
        holder.applicantText.setText(bean.getEnusername());
        holder.applytimeText.setText(bean.getApplyTime());
        holder.eqidemicText.setText(bean.getEqidemic());
        holder.statusText.setText(bean.getStatus());
        // Both branches set an icon, so a recycled view never keeps the icon from the row it
        // showed before: "批准" gets flow_over and every other status, including null, gets
        // flow_going.
        if ("批准".equals(bean.getStatus()))
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flow_over, 0, 0, 0);
        else
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flow_going, 0, 0, 0);
        return convertView;
    }

    /**
     * Caches the five TextViews of one item layout; an instance lives in the item view's tag for
     * as long as that view is recycled.
     */
    class ViewHolder {
        private TextView roleText;
        private TextView applicantText;
        private TextView applytimeText;
        private TextView eqidemicText;
        private TextView statusText;
    }
}
