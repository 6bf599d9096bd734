/*
 * Binds self-assessment cards to list rows. For each position it takes the row bean from the base
 * adapter, inflates or reuses a row view, and fills in name, status, department, position and
 * date. Views are looked up once per inflated row and cached in a ViewHolder stored as the row's
 * tag, so recycled rows skip the lookups.
 */
package net.telvonix.mdzhaj.ui.staffassess.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

/**
 * 自我评估卡列表的adapter
 */
public class SelfAssessListAdapter extends IBaseAdapter<SelfAssessListBean.RowsBean> {

    private Context context;

    public SelfAssessListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse; inflating with attachToRoot
        // false lets the list attach the row itself while still applying the parent's layout
        // params.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_self_assess_list_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            holder.deptText = (TextView) convertView.findViewById(R.id.dept);
            holder.positionText = (TextView) convertView.findViewById(R.id.position);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        SelfAssessListBean.RowsBean bean = getItem(position);
        holder.nameText.setText(bean.getName());
        // 状态形如"00|新建"，只显示名称
        holder.statusText.setText(SplitUtil.getNameBy1(bean.getStatus()));
        // The department column shows cst and the position column shows job.
        holder.deptText.setText(bean.getCst());
        holder.positionText.setText(bean.getJob());
        holder.dateText.setText(bean.getDate());
        return convertView;
    }

    class ViewHolder {
        private TextView nameText;
        private TextView statusText;
        private TextView deptText;
        private TextView positionText;
        private TextView dateText;
    }
}
