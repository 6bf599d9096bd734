/*
 * Builds one list row per check situation from the shared row bean. Task, state and checker are
 * passed through SplitUtil.getNameBy1 before display, while content and check time are shown as
 * they are. Views are looked up once per inflated row and kept in a ViewHolder stored on the row's
 * tag.
 */
package net.telvonix.mdzhaj.ui.checksituation.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

/**
 * 检查情况列表的行：任务、状态、内容、检查人和检查时间。
 */
public class CheckSituationListAdapter extends IBaseAdapter<CheckSituationListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the holder in its tag; only a newly inflated row pays for the
        // findViewById calls.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_situation_list_item, parent, false);
            holder.taskTxt = (TextView) convertView.findViewById(R.id.tv_task);
            holder.stateTxt = (TextView) convertView.findViewById(R.id.tv_state);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.tv_content);
            holder.checkuserTxt = (TextView) convertView.findViewById(R.id.tv_checkuser);
            holder.checktimeTxt = (TextView) convertView.findViewById(R.id.tv_checktime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row at this position is read without a null check, so it must exist.
        CheckSituationListBean.RowsBean bean = getItem(position);
        // 组合字段只显示名称部分
        holder.taskTxt.setText(SplitUtil.getNameBy1(bean.task));
        holder.stateTxt.setText(SplitUtil.getNameBy1(bean.state));
        holder.contentTxt.setText(bean.content);
        holder.checkuserTxt.setText(SplitUtil.getNameBy1(bean.checkuser));
        holder.checktimeTxt.setText(bean.checktime);
        return convertView;
    }

    /**
     * Inner class, not static, holding the five text views of one row.
     */
    class ViewHolder {
        TextView taskTxt, stateTxt, contentTxt, checkuserTxt, checktimeTxt;
    }
}
