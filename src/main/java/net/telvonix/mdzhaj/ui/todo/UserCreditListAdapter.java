/*
 * Renders one row per UserTodoListBean in the certificate list layout, showing name, work number,
 * ID type, validity date and review date. Rows are inflated only when no view can be reused, and
 * the holder saved in the tag serves every later bind.
 */
package net.telvonix.mdzhaj.ui.todo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 员工证件超期Adapter
 *
 */

public class UserCreditListAdapter extends IBaseAdapter<UserTodoListBean> {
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
        // Only a fresh row pays for inflation and the five lookups; reused rows skip straight to
        // binding.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_user_credit_list_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_credit_name);
            holder.idText = (TextView) convertView.findViewById(R.id.user_credit_id);
            holder.typeText = (TextView) convertView.findViewById(R.id.user_credit_type);
            holder.indateText = (TextView) convertView.findViewById(R.id.user_credit_indate);
            holder.reviewText = (TextView) convertView.findViewById(R.id.user_credit_review);
            convertView.setTag(holder);
        } else {
            // The tag was set when this row was inflated, so it holds this adapter's ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // All five fields are set on every call so no text from a previously shown item survives
        // recycling.
        UserTodoListBean item = getItem(position);
        holder.nameText.setText(item.getUsername());
        holder.idText.setText(item.getWorknumber());
        holder.typeText.setText(item.getIdtype());
        holder.indateText.setText(item.getIndate());
        holder.reviewText.setText(item.getReviewdate());
        return convertView;
    }


    class ViewHolder {
        TextView nameText, idText, typeText, indateText, reviewText;
    }
}
