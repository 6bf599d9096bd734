/*
 * Renders one row per UserTodoListBean in the to-do list layout, showing name, work number, sex,
 * birthday, unit, post and phone, without an age column. A ViewHolder kept in each row's tag lets
 * recycled rows be rebound without repeating view lookups.
 */
package net.telvonix.mdzhaj.ui.todo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 待办事项详情Adapter
 *
 */

public class UserTodoListAdapter extends IBaseAdapter<UserTodoListBean> {
    /**
     * 需要重写此方法绑定view数据
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No reusable row is available, so one is inflated and its seven TextViews are found once
        // and cached in a new holder.
        if (convertView == null) {
            holder = new ViewHolder();
            // With attachToRoot false the parent only supplies layout params; the list itself adds
            // the returned view.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_user_todo_list_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.todo_user_name);
            holder.idText = (TextView) convertView.findViewById(R.id.todo_user_id);
            holder.sexText = (TextView) convertView.findViewById(R.id.todo_user_sex);
            holder.birthdayText = (TextView) convertView.findViewById(R.id.todo_user_birthday);
            holder.unitText = (TextView) convertView.findViewById(R.id.todo_user_unit);
            holder.posText = (TextView) convertView.findViewById(R.id.todo_user_title);
            holder.phoneText = (TextView) convertView.findViewById(R.id.todo_user_phone);
            convertView.setTag(holder);
        } else {
            // Reused rows come back with the holder that was tagged on them when they were
            // inflated above.
            holder = (ViewHolder) convertView.getTag();
        }
        // Each of the seven fields is overwritten here, since a reused row would otherwise keep
        // showing an earlier item's values.
        UserTodoListBean item = getItem(position);
        holder.nameText.setText(item.getUsername());
        holder.idText.setText(item.getWorknumber());
        holder.sexText.setText(item.getSex());
        holder.birthdayText.setText(item.getBirthday());
        holder.unitText.setText(item.getUnitname());
        holder.posText.setText(item.getPostname());
        holder.phoneText.setText(item.getPhone());
        return convertView;
    }


    /**
     * Holds the row's TextViews between binds so that getItemView avoids repeated lookups.
     */
    class ViewHolder {
        TextView nameText, idText, sexText, birthdayText, unitText, posText, phoneText;
    }
}
