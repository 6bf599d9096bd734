/*
 * Fills attendance rows. Each reused row view shows the person, status, department, sign time and
 * note of the record at that position in the IBaseAdapter data, and its text views are cached
 * through a ViewHolder.
 */
package net.telvonix.mdzhaj.ui.outersign;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 考勤记录的行：人员、考勤状态、部门、签到时间和情况说明。
 */
public class OuterSignListAdapter extends IBaseAdapter<OuterSignListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 复用行视图，控件在 ViewHolder 中只查找一次
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with the parent's context; false leaves attaching the row to the list view.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.outer_sign_list_item, parent, false);
            holder.userTxt = (TextView) convertView.findViewById(R.id.outer_sign_item_user);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.outer_sign_item_status);
            holder.deptTxt = (TextView) convertView.findViewById(R.id.outer_sign_item_dept);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.outer_sign_item_time);
            holder.dscTxt = (TextView) convertView.findViewById(R.id.outer_sign_item_dsc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定都重设全部文字，避免复用的行留下上一条的内容
        OuterSignListBean.RowsBean item = getItem(position);
        // The bean getters never return null, so every text view gets a real string, empty when
        // the field is absent.
        holder.userTxt.setText(item.getUsername());
        holder.statusTxt.setText(item.getStatus());
        holder.deptTxt.setText(item.getDeptname());
        holder.timeTxt.setText(item.getSigntime());
        holder.dscTxt.setText(item.getDsc());
        return convertView;
    }

    class ViewHolder {
        TextView userTxt, statusTxt, deptTxt, timeTxt, dscTxt;
    }
}
