/*
 * Fills each row of MeasureListFragment's list with one emergency measure. getItemView inflates a
 * row only when no recycled view is offered, keeps its three TextViews in a ViewHolder stored in
 * the view's tag, and then writes the index, content and dutyer.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * Adapter for emergency measures; each row shows the measure's number, content and dutyer.
 */
public class MeasureListAdapter extends IBaseAdapter<EmergencyDoneInfoBean.MeasureBean> {

    class ViewHolder {
        TextView indexTxt;
        TextView contentTxt;
        TextView dutyerTxt;
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_emergency_measure_list_item, parent, false);
            holder.indexTxt = (TextView) convertView.findViewById(R.id.index);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.content);
            holder.dutyerTxt = (TextView) convertView.findViewById(R.id.dutyer);
            // The tag lets the else branch skip findViewById; that branch relies on recycled rows
            // having been built in the branch above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The index below comes from position, not from the bean: position 0 shows "1." and
        // position 9 shows "10.".
        EmergencyDoneInfoBean.MeasureBean bean = getItem(position);
        // 序号从 1 开始
        holder.indexTxt.setText((position + 1) + ".");
        // Bean getters return "" for missing fields, so a measure with no dutyer shows blank text
        // rather than "null".
        holder.contentTxt.setText(bean.getContent());
        holder.dutyerTxt.setText(bean.getDutyer());
        return convertView;
    }
}
