/*
 * Binds each emergency-card category to a one-line list item showing its name. The layout is
 * inflated only when no recycled view is offered, and its TextView is cached in a ViewHolder
 * stored as the view's tag.
 */
package net.telvonix.mdzhaj.ui.scanEmergency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 处置卡分类列表的行，显示分类名称。
 */
public class EmergencyListTypeAdapter extends IBaseAdapter<EmergencyTypeListBean.RowsBean> {
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the list attaches the row itself; the parent is passed
            // only so the layout's parameters apply.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_emergency_type_list_item, parent, false);
            holder.typeNameTxt = (TextView) convertView.findViewById(R.id.text_type_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, recycled rows included, so a reused row never keeps the previous
        // category's name; getTypename yields an empty string rather than null.
        holder.typeNameTxt.setText(getItem(position).getTypename());
        return convertView;
    }

    class ViewHolder {
        TextView typeNameTxt;
    }
}
