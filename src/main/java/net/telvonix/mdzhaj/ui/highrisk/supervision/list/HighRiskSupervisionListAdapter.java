/*
 * Binds SupervisionListResp.RowsBean rows into list items for both the tab fragments and the
 * search result screen. getItemView inflates a row layout once and caches its five TextViews in a
 * ViewHolder stored as the view's tag. Recycled views reuse that holder, and the texts are then
 * filled from the item at the given position.
 */
package net.telvonix.mdzhaj.ui.highrisk.supervision.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

/**
 * =======================================================================
 *
 * 高风险列表适配器
 *
 * =======================================================================
 */
public class HighRiskSupervisionListAdapter extends IBaseAdapter<SupervisionListResp.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; inflating with attachToRoot false
        // leaves adding the row to the list view itself.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_high_risk_supervision_list_item, parent, false);
            holder.jobproject = (TextView) convertView.findViewById(R.id.supervision_list_item_project);
            holder.licenseid = (TextView) convertView.findViewById(R.id.supervision_list_item_licence);
            holder.visionusername = (TextView) convertView.findViewById(R.id.supervision_list_item_person);
            holder.state = (TextView) convertView.findViewById(R.id.supervision_list_item_state);
            holder.time = (TextView) convertView.findViewById(R.id.supervision_list_item_time);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was first inflated, so the cast
            // does not need a lookup.
            holder = (ViewHolder) convertView.getTag();
        }

        SupervisionListResp.RowsBean item = getItem(position);
        holder.jobproject.setText(item.getJobproject());
        holder.licenseid.setText(item.getLicenseid());
        holder.visionusername.setText(item.getVisionusername());
        // The state is shown through SplitUtil.getNameBy1, while the click handlers test
        // SplitUtil.getIdBy1 of the same value.
        holder.state.setText(SplitUtil.getNameBy1(item.getState()));
        // The start and end values are joined with "~" into one range text, so neither has its own
        // view.
        holder.time.setText(item.getStarttime() + "~" + item.getEndtime());

        return convertView;
    }

    class ViewHolder {
        TextView jobproject;
        TextView licenseid;
        TextView visionusername;
        TextView state;
        TextView time;
    }
}
