/*
 * Binds each task row to a list item showing name, status, project, executor and planned start and
 * end. The six text views are looked up once per inflated view and kept in a holder stored as the
 * view's tag, so recycled rows only rebind text.
 */
package net.telvonix.mdzhaj.ui.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 任务列表的行：任务名称、状态、所属项目、执行人和计划起止时间。
 */
public class TaskListAdapter extends IBaseAdapter<TaskListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 复用行视图，控件在 ViewHolder 中只查找一次
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent but not attached, so the item layout's own size
            // parameters apply and the list adds the view itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_list_item, parent, false);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.task_item_name);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.task_item_status);
            holder.projectTxt = (TextView) convertView.findViewById(R.id.task_item_project);
            holder.managerTxt = (TextView) convertView.findViewById(R.id.task_item_manager);
            holder.startTxt = (TextView) convertView.findViewById(R.id.task_item_start);
            holder.endTxt = (TextView) convertView.findViewById(R.id.task_item_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定都重设全部文字，避免复用的行留下上一条的内容
        TaskListBean.RowsBean item = getItem(position);
        // The RowsBean getters return "" for missing fields, so none of these setText calls
        // receives null.
        holder.nameTxt.setText(item.getTaskname());
        holder.statusTxt.setText(item.getTaskstatus());
        holder.projectTxt.setText(item.getProjectname());
        holder.managerTxt.setText(item.getTaskmanager());
        holder.startTxt.setText(item.getTaskstarttime());
        holder.endTxt.setText(item.getTaskendtime());
        return convertView;
    }

    /**
     * One holder per inflated row, kept on the row view as its tag.
     */
    class ViewHolder {
        TextView nameTxt, statusTxt, projectTxt, managerTxt, startTxt, endTxt;
    }
}
