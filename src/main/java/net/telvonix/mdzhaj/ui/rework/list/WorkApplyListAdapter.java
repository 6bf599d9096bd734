/*
 * Binds WorkApplyListBean rows to list item views using the view-holder pattern. A recycled row
 * reuses its cached TextViews from the view tag instead of looking them up again.
 */
package net.telvonix.mdzhaj.ui.rework.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

public class WorkApplyListAdapter extends IBaseAdapter<WorkApplyListBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. It is inflated with
        // attachToRoot false because the list itself adds the returned view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_work_apply_list_item, parent, false);
            holder.idText = (TextView) convertView.findViewById(R.id.apply_work_id);
            holder.stateText = (TextView) convertView.findViewById(R.id.apply_work_state);
            holder.contractorText = (TextView) convertView.findViewById(R.id.apply_work_contractor);
            holder.contractorUserText = (TextView) convertView.findViewById(R.id
                    .apply_work_contractor_user);
            holder.dateText = (TextView) convertView.findViewById(R.id.apply_work_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorkApplyListBean bean = getItem(position);
        holder.idText.setText(bean.getCeaseworkid());
        // The raw state value is turned into a display name by SplitUtil.getNameBy1. All the bean
        // getters return "" instead of null, so setText never receives null here.
        holder.stateText.setText(SplitUtil.getNameBy1(bean.getState()));
        holder.contractorText.setText(bean.getContractorname());
        holder.contractorUserText.setText(bean.getContractorusername());
        holder.dateText.setText(bean.getCreatedate());

        return convertView;
    }

    /**
     * Holds the looked-up TextViews of one row and is stored as that row's tag.
     */
    class ViewHolder {
        TextView idText;
        TextView stateText;
        TextView contractorText;
        TextView contractorUserText;
        TextView dateText;
    }
}
