/*
 * Binds each PickListBean into a common_pick_list_item row, reusing inflated rows through a
 * ViewHolder kept in the view tag. It sets the pick id, flow status name, pick type name and
 * description. Rows get no click handling here.
 */
package net.telvonix.mdzhaj.ui.pick.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.pick.bean.PickListBean;

public class PickListAdapter extends IBaseAdapter<PickListBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_pick_list_item, parent, false);
            holder.pickIdTxt = convertView.findViewById(R.id.item_pick_id);
            holder.flowStaTxt = convertView.findViewById(R.id.item_flow_stanam);
            holder.pickTypTxt = convertView.findViewById(R.id.item_pick_type);
            holder.pickDscTxt = convertView.findViewById(R.id.item_pick_desc);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is read after the holder is ready. All four text views are then overwritten
        // with this bean's values, so a reused row keeps nothing from its earlier item.
        PickListBean bean = super.getItem(position);
        holder.pickIdTxt.setText(bean.pickid);
        holder.flowStaTxt.setText(bean.flowstanam);
        holder.pickTypTxt.setText(bean.picktypnam);
        holder.pickDscTxt.setText(bean.pickdesc);
        return convertView;
    }

    class ViewHolder{
        TextView pickIdTxt;
        TextView flowStaTxt;
        TextView pickTypTxt;
        TextView pickDscTxt;
        TextView pickUsrTxt;
        TextView pickDtmTxt;
    }
}
