/*
 * Binds each safe-meeting row to a list item that shows five text fields. getItemView inflates the
 * item layout only when no recycled view is offered. It caches the five TextViews in a ViewHolder
 * stored as the view's tag. On every call it fills them from the row that the base adapter returns
 * for the given position.
 */
package net.telvonix.mdzhaj.ui.safemeeting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 安全会议列表的行：会议名称、会议类型、单位、时间和地点。
 */
public class SafeMeetingListAdapter extends IBaseAdapter<SafeMeetingListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 复用行视图，控件在 ViewHolder 中只查找一次
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the list adds the row itself, while passing the parent
            // still lets the item layout's own layout parameters apply.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_meeting_list_item, parent, false);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.safe_meeting_item_name);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.safe_meeting_item_type);
            holder.orgTxt = (TextView) convertView.findViewById(R.id.safe_meeting_item_org);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.safe_meeting_item_date);
            holder.placeTxt = (TextView) convertView.findViewById(R.id.safe_meeting_item_place);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定都重设全部文字，避免复用的行留下上一条的内容
        SafeMeetingListBean.RowsBean item = getItem(position);
        // The row getters never return null, so every TextView receives a string, empty when the
        // field was missing.
        holder.nameTxt.setText(item.getMeetingname());
        holder.typeTxt.setText(item.getMeetingtype());
        holder.orgTxt.setText(item.getOrgname());
        holder.dateTxt.setText(item.getMeetingdate());
        holder.placeTxt.setText(item.getPlace());
        return convertView;
    }

    /**
     * One holder per inflated row, created once and retrieved by tag on reuse.
     */
    class ViewHolder {
        TextView nameTxt, typeTxt, orgTxt, dateTxt, placeTxt;
    }
}
