/*
 * Binds SafeElcListBean rows to list items that show device name, id, type and location plus a
 * check box. Each row view keeps its ViewHolder in its tag, so findViewById runs only when a row
 * is first inflated and recycled views reuse the stored references.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class SafeElcListAdapter extends IBaseAdapter<SafeElcListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself; passing parent still
            // applies its layout parameters.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_safe_elc_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_ck = (CheckBox) convertView.findViewById(R.id.select_item_ck);
            viewHolder.elcnameTxt = (TextView) convertView.findViewById(R.id.elcname);
            viewHolder.elcidTxt = (TextView) convertView.findViewById(R.id.elcid);
            viewHolder.typeTxt = (TextView) convertView.findViewById(R.id.type);
            viewHolder.locationTxt = (TextView) convertView.findViewById(R.id.location);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        SafeElcListBean.RowsBean bean = getItem(position);
        viewHolder.elcnameTxt.setText(bean.getElcname());
        viewHolder.elcidTxt.setText(bean.getElcid());
        viewHolder.typeTxt.setText(bean.getTypename());
        viewHolder.locationTxt.setText(bean.getLocation());
        // Set on every bind from the bean, so a recycled row never keeps the check state of the
        // item it showed before.
        viewHolder.item_ck.setChecked(bean.getIsChecked());
        return convertView;
    }

    class ViewHolder {
        CheckBox item_ck;
        TextView elcnameTxt, elcidTxt, typeTxt, locationTxt;
    }
}
