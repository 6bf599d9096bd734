/*
 * Turns each RowsBean into a list row showing role, applicant name, apply time, epidemic and
 * status. getItemView inflates the row layout once, caches its text views in a ViewHolder stored
 * as the view's tag, and reuses them when a recycled view comes back. A status of "批准" gets the
 * flow_over icon; every other status gets flow_going.
 */
package net.telvonix.mdzhaj.ui.admission_application.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class ApplicationListAdapter extends IBaseAdapter<ApplicationListBean.RowsBean> {
    private Context context;

    List<ApplicationListBean.RowsBean> rowsBeen;

    public ApplicationListAdapter(Context context, List<ApplicationListBean.RowsBean> rowsBeen) {
        this.context = context;
        this.rowsBeen = rowsBeen;
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if (convertView==null){
            holder = new ViewHolder();
            // Inflated against the parent without being attached, so the row gets layout params
            // from the list while the list itself adds the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_application_list_item, parent, false);
            holder.roleText= convertView.findViewById(R.id.role);
            holder.applicantText = convertView.findViewById(R.id.applicant);
            holder.applytimeText = convertView.findViewById(R.id.apply_time);
            holder.eqidemicText = convertView.findViewById(R.id.eqidemic);
            holder.statusText = convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, so a recycled row never shows values left from its
        // earlier item.
        ApplicationListBean.RowsBean bean = getItem(position);
        holder.roleText.setText(bean.getRole());
        holder.applicantText.setText(bean.getEnusername());
        holder.applytimeText.setText(bean.getApplyTime());
        holder.eqidemicText.setText(bean.getEqidemic());
        holder.statusText.setText(bean.getStatus());
        // The icon is set in both branches for the same reason: a recycled row would otherwise
        // keep the previous item's icon.
        if ("批准".equals(bean.getStatus())) {
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flow_over, 0, 0, 0);
        } else {
            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flow_going, 0, 0, 0);
        }
        return convertView;
    }

    class ViewHolder{
        private TextView roleText;
        private TextView applicantText;
        private TextView applytimeText;
        private TextView eqidemicText;
        private TextView statusText;
    }
}
