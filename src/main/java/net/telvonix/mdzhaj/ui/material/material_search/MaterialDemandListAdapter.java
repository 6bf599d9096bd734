/*
 * Renders each demand row bean as a list row with four text fields, inflating the layout and
 * caching its views in a ViewHolder only when no recycled row is supplied.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class MaterialDemandListAdapter extends IBaseAdapter<MaterialDemandListBean.RowsBean> {
    @Override
    public View getItemView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A fresh row stores its four TextViews in the tag, so a reused row needs only getTag
        // instead of repeated findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_demand_list_item, parent, false);
            holder.demandIdTxt = (TextView) convertView.findViewById(R.id.item_demand_id);
            holder.demandUsrTxt = (TextView) convertView.findViewById(R.id.item_demand_user);
            holder.demandDepTxt = (TextView) convertView.findViewById(R.id.item_demand_dpt);
            holder.demandApplynumTxt = (TextView) convertView.findViewById(R.id.item_demand_applynum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row is rebound from its bean, so recycled views never keep stale text; the
        // applynum view shows the bean's demand value.
        MaterialDemandListBean.RowsBean item = getItem(position);
        holder.demandIdTxt.setText(item.getDemandid());
        holder.demandUsrTxt.setText(item.getUsernam());
        holder.demandDepTxt.setText(item.getDemanddeptnam());
        holder.demandApplynumTxt.setText(item.getDemand());
        return convertView;
    }

    class ViewHolder {
        TextView demandIdTxt;
        TextView demandUsrTxt;
        TextView demandDepTxt;
        TextView demandApplynumTxt;
    }
}
