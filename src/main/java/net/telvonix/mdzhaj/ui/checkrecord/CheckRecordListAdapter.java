/*
 * Binds each check record to a recycled row view. A row shows the equipment name, check type,
 * checker, date, and only the name part of the flow status. Rows come from IBaseAdapter's own list
 * and are read here through getItem.
 */
package net.telvonix.mdzhaj.ui.checkrecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

/**
 * 检查记录列表：每行显示设备、检查类型、检查人、检查日期和流程状态。
 */
public class CheckRecordListAdapter extends IBaseAdapter<CheckRecordListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when none is recycled, taking the parent's layout params
        // without being added to it. Its five text views are then kept in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_record_list_item, parent, false);
            holder.elcnameTxt = (TextView) convertView.findViewById(R.id.item_elcname);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.item_status);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.item_type);
            holder.checkerTxt = (TextView) convertView.findViewById(R.id.item_checker);
            holder.checkdateTxt = (TextView) convertView.findViewById(R.id.item_checkdate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Bean getters return fields as stored and may return null. Every text view is set on each
        // bind, so a recycled row does not keep text from a previous record.
        CheckRecordListBean.RowsBean bean = getItem(position);
        holder.elcnameTxt.setText(bean.getElcname());
        //状态只显示名称部分
        holder.statusTxt.setText(SplitUtil.getNameBy1(bean.getStatus()));
        holder.typeTxt.setText(bean.getTypename());
        holder.checkerTxt.setText(bean.getChecker());
        holder.checkdateTxt.setText(bean.getCheckdate());
        return convertView;
    }

    /**
     * One holder per row view, stored as its tag.
     */
    class ViewHolder {
        TextView elcnameTxt, statusTxt, typeTxt, checkerTxt, checkdateTxt;
    }
}
