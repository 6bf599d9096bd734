/*
 * Binds each CeaseWorkListBean to one list row, showing the id, state name, contractor, contractor
 * user and creation date.
 */
package net.telvonix.mdzhaj.ui.stopwork.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

public class CeaseWorkListAdapter extends IBaseAdapter<CeaseWorkListBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: only a new row is inflated and has its views looked up, and the
        // holder kept in its tag is reused when the row comes back for another position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cease_work_list_item,
                    parent, false);
            holder.idText = (TextView) convertView.findViewById(R.id.cease_work_id);
            holder.stateText = (TextView) convertView.findViewById(R.id.cease_work_state);
            holder.contractorText = (TextView) convertView.findViewById(R.id.cease_work_contractor);
            holder.contractorUserText = (TextView) convertView.findViewById(R.id.cease_work_contractor_user);
            holder.dateText = (TextView) convertView.findViewById(R.id.cease_work_date);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        CeaseWorkListBean bean = getItem(position);
        // The bean getters return an empty string for null fields, so setText never receives null
        // here.
        holder.idText.setText(bean.getCeaseworkid());
        // The raw state is not shown as it is; SplitUtil.getNameBy1 turns it into the displayed
        // text.
        holder.stateText.setText(SplitUtil.getNameBy1(bean.getState()));
        holder.contractorText.setText(bean.getContractorname());
        holder.contractorUserText.setText(bean.getContractorusername());
        holder.dateText.setText(bean.getCreatedate());
        return convertView;
    }

    /**
     * Caches the five text views of one row so that binding avoids repeated findViewById calls.
     */
    class ViewHolder {
        TextView idText, stateText, contractorText, contractorUserText, dateText;
    }
}
