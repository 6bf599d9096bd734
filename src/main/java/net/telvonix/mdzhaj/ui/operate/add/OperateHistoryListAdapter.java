/*
 * Binds each history ticket row to a reused row view that shows its check state, ticket number and
 * task; the row data and getItem are inherited from IBaseAdapter.
 */
package net.telvonix.mdzhaj.ui.operate.add;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 历史操作票列表：每行显示选中状态、票号和操作任务。
 */
public class OperateHistoryListAdapter extends IBaseAdapter<OperateHistoryListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with the parent's context, so the adapter needs no Context of its own;
            // false leaves attaching the row to the list view.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_operate_name, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.idTxt = (TextView) convertView.findViewById(R.id.select_id_text);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.select_name_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OperateHistoryListBean.RowsBean bean = getItem(position);
        //复用的行也要重新设置选中状态
        holder.checkBox.setChecked(bean.getIsChecked());
        // These getters return empty strings for null fields, so the row shows no number or task
        // left over from a previous item.
        holder.idTxt.setText(bean.getOperateId());
        holder.nameTxt.setText(bean.getOperateName());
        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView idTxt;//票号
        TextView nameTxt;//操作任务
    }
}
