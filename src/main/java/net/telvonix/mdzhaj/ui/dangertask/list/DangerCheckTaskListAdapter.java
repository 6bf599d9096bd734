/*
 * Binds each danger-check task row to a recycled list item showing risk name, status, risk level,
 * checker and time. The rows come from the IBaseAdapter base through getItem, and
 * DangerCheckTaskListFragment fills them through setObjects and addObjects.
 */
package net.telvonix.mdzhaj.ui.dangertask.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

public class DangerCheckTaskListAdapter extends IBaseAdapter<DangerCheckTaskBean.RowsBean> {
    /**
     * Caches the five TextViews of one inflated row so that rebinding skips findViewById.
     */
    class ViewHolder {
        TextView risknameTxt, statusTxt, risklevelTxt, checkerTxt, checkdateTxt;
    }
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        DangerCheckTaskListAdapter.ViewHolder holder = null;
        // Only a fresh row is inflated and wired up; a recycled convertView brings its holder back
        // through its tag.
        if (convertView == null) {
            holder = new DangerCheckTaskListAdapter.ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.danger_check_task_list_item, parent, false);
            holder.risknameTxt = (TextView) convertView.findViewById(R.id.safe_vision_content);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.safe_vision_state);
            holder.risklevelTxt = (TextView) convertView.findViewById(R.id.safe_vision_place);
            holder.checkerTxt = (TextView) convertView.findViewById(R.id.safe_vision_checkdate);
            holder.checkdateTxt = (TextView) convertView.findViewById(R.id.safe_vision_rectify_user);
            convertView.setTag(holder);
        } else {
            holder = (DangerCheckTaskListAdapter.ViewHolder) convertView.getTag();
        }
        DangerCheckTaskBean.RowsBean bean = getItem(position);
        holder.risknameTxt.setText(bean.getRiskname());
        // The raw status is shown through SplitUtil.getNameBy1, while the fragment sends
        // SplitUtil.getIdBy1 of the same field to the detail screen.
        holder.statusTxt.setText(SplitUtil.getNameBy1(bean.getStatus()));
        holder.risklevelTxt.setText(bean.getRisklevel());
        holder.checkerTxt.setText(bean.getCheckname());
        holder.checkdateTxt.setText(bean.getTime());
        return convertView;
    }
}
