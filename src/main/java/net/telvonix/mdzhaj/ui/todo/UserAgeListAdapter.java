/*
 * Renders one row per UserTodoListBean in the age list layout, showing name, work number, sex,
 * birthday, age, unit, post and phone. Rows are recycled through a ViewHolder kept in each view's
 * tag, so findViewById runs only when a row is first inflated.
 */
package net.telvonix.mdzhaj.ui.todo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 员工年龄超限Adapter
 *
 */

public class UserAgeListAdapter extends IBaseAdapter<UserTodoListBean> {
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
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // eight TextViews are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing false for attachToRoot applies the parent's layout params while leaving it
            // to the list to add the view.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_user_age_list_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.todo_user_name);
            holder.idText = (TextView) convertView.findViewById(R.id.todo_user_id);
            holder.sexText = (TextView) convertView.findViewById(R.id.todo_user_sex);
            holder.birthdayText = (TextView) convertView.findViewById(R.id.todo_user_birthday);
            holder.ageText = (TextView) convertView.findViewById(R.id.todo_user_age);
            holder.unitText = (TextView) convertView.findViewById(R.id.todo_user_unit);
            holder.posText = (TextView) convertView.findViewById(R.id.todo_user_title);
            holder.phoneText = (TextView) convertView.findViewById(R.id.todo_user_phone);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder stored by the branch above, which is what makes
            // this cast hold.
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call because a recycled view still shows the previous
        // item's text.
        UserTodoListBean item = getItem(position);
        holder.nameText.setText(item.getUsername());
        holder.idText.setText(item.getWorknumber());
        holder.sexText.setText(item.getSex());
        holder.birthdayText.setText(item.getBirthday());
        holder.ageText.setText(item.getAge());
        holder.unitText.setText(item.getUnitname());
        holder.posText.setText(item.getPostname());
        holder.phoneText.setText(item.getPhone());
        return convertView;
    }


    /**
     * Caches the row's TextViews so that binding skips view lookups.
     */
    class ViewHolder {
        TextView nameText, idText, sexText, birthdayText, ageText, unitText, posText, phoneText;
    }
}
