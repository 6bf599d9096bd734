/*
 * Binds each material row (EmergencyDoneInfoBean.GoodsBean) into a list item showing its name,
 * type, number, unit, location and dutyer. A row view is inflated only when none is offered for
 * reuse. Its six text views are cached in a holder kept as the view's tag, so recycled rows skip
 * the lookups.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class MaterialListAdapter extends IBaseAdapter<EmergencyDoneInfoBean.GoodsBean> {

    /**
     * Holds one row's six text views; it is created only when a row is inflated and stays with it
     * as its tag.
     */
    class ViewHolder {
        TextView nameTxt;
        TextView typeTxt;
        TextView numberTxt;
        TextView unitTxt;
        TextView locationTxt;
        TextView dutyerTxt;

    }

    @Override
    public View getEmptyView() {
        // No empty-state view is supplied by this adapter.
        return null;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_emergency_material_list_item, parent, false);

            holder.nameTxt = (TextView) convertView.findViewById(R.id.name);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.type);
            holder.numberTxt = (TextView) convertView.findViewById(R.id.number);
            holder.unitTxt = (TextView) convertView.findViewById(R.id.unit);
            holder.locationTxt = (TextView) convertView.findViewById(R.id.location);
            holder.dutyerTxt = (TextView) convertView.findViewById(R.id.dutyer);

            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set at inflation, so this cast matches.
            holder = (MaterialListAdapter.ViewHolder) convertView.getTag();
        }
        // All six fields are rewritten on every bind, so a recycled row shows none of the text of
        // the item it held before.
        final EmergencyDoneInfoBean.GoodsBean bean = getItem(position);
        holder.nameTxt.setText(bean.getName());
        holder.typeTxt.setText(bean.getType());
        holder.numberTxt.setText(bean.getNumber());
        holder.unitTxt.setText(bean.getUnit());
        holder.locationTxt.setText(bean.getLocation());
        holder.dutyerTxt.setText(bean.getDutyer());

        return convertView;
    }
}
