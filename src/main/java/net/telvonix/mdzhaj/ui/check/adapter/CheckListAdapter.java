/*
 * Shows one summary row per count sheet in a list, reusing inflated rows through a ViewHolder kept
 * in the view tag. Each bind copies the id, user, date and warehouse name from a
 * CheckListBean.RowsBean and turns the status code into a label.
 */
package net.telvonix.mdzhaj.ui.check.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.check.bean.CheckListBean;

public class CheckListAdapter extends IBaseAdapter<CheckListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_list_item, parent, false);
            holder.checkIdTxt = (TextView) convertView.findViewById(R.id.item_check_id);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.item_status);
            holder.checkUsrTxt = (TextView) convertView.findViewById(R.id.item_check_user);
            holder.checkDtmTxt = (TextView) convertView.findViewById(R.id.item_check_dtm);
            holder.checkHouseTxt = (TextView) convertView.findViewById(R.id.item_check_house);
            convertView.setTag(holder);
        } else {
            // Recycled rows keep the holder set when first inflated, so the findViewById lookups
            // run once per view.
            holder = (ViewHolder) convertView.getTag();
        }
        CheckListBean.RowsBean bean = getItem(position);
        holder.checkIdTxt.setText(bean.getCheckid());
        // Status "0" shows 编辑中. Any other value, null included, shows 已完成, and the constant-first
        // equals keeps null from throwing.
        if ("0".equals(bean.getStatus())) {
            holder.statusTxt.setText("编辑中");
        } else {
            holder.statusTxt.setText("已完成");
        }
        holder.checkUsrTxt.setText(bean.getUsername());
        holder.checkDtmTxt.setText(bean.getCheckdate());
        holder.checkHouseTxt.setText(bean.getHousename());
        return convertView;
    }

    class ViewHolder {
        TextView checkIdTxt;        //请求单号
        TextView statusTxt;//请求状态
        TextView checkUsrTxt;
        TextView checkDtmTxt;
        TextView checkHouseTxt;
    }
}
