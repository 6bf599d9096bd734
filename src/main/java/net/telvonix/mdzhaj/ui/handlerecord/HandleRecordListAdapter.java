/*
 * Fills each row of the handle-record list from a HandleRecordListBean.RowsBean. getItemView
 * inflates handle_record_list_item only when no recycled view is offered, keeps the six TextViews
 * in a ViewHolder stored as the view's tag, and writes the item's fields into them.
 */
package net.telvonix.mdzhaj.ui.handlerecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

/**
 * 处理记录列表的行：设备名称、流程状态名称、存在问题、位置、责任人和检查日期。
 */
public class HandleRecordListAdapter extends IBaseAdapter<HandleRecordListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 复用行视图，控件在 ViewHolder 中只查找一次
        if (convertView == null) {
            holder = new ViewHolder();
            // parent is passed with attachToRoot false, so the row gets the list's layout
            // parameters while the list itself adds the view.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.handle_record_list_item, parent, false);
            holder.elcnameTxt = (TextView) convertView.findViewById(R.id.handle_record_item_elcname);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.handle_record_item_status);
            holder.problemTxt = (TextView) convertView.findViewById(R.id.handle_record_item_problem);
            holder.locationTxt = (TextView) convertView.findViewById(R.id.handle_record_item_location);
            holder.dutyerTxt = (TextView) convertView.findViewById(R.id.handle_record_item_dutyer);
            holder.checkdateTxt = (TextView) convertView.findViewById(R.id.handle_record_item_checkdate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定都重设全部文字，避免复用的行留下上一条的内容
        HandleRecordListBean.RowsBean item = getItem(position);
        holder.elcnameTxt.setText(item.getElcname());
        // The raw status is not shown; it goes through SplitUtil.getNameBy1 first, and an absent
        // status reaches that method as "" because getStatus never returns null.
        holder.statusTxt.setText(SplitUtil.getNameBy1(item.getStatus()));
        holder.problemTxt.setText(item.getProblem());
        holder.locationTxt.setText(item.getLocation());
        holder.dutyerTxt.setText(item.getDutyer());
        holder.checkdateTxt.setText(item.getCheckdate());
        return convertView;
    }

    /**
     * Reached only through the tag set in getItemView; its fields stay null until the first
     * inflate fills them.
     */
    class ViewHolder {
        TextView elcnameTxt, statusTxt, problemTxt, locationTxt, dutyerTxt, checkdateTxt;
    }
}
