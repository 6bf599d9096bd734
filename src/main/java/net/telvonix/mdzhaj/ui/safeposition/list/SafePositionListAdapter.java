/*
 * Binds each safe-position list row to the list item layout, showing its content, status, leader,
 * follower and time. Rows are recycled with the holder pattern: a new row is inflated only when
 * convertView is null, its five text views are looked up once and stored as the view's tag, and
 * later reuses read them back from the tag. Status is converted for display through
 * SplitUtil.getNameBy1, while the list fragment passes the same status through SplitUtil.getIdBy1
 * when a row is opened.
 */
package net.telvonix.mdzhaj.ui.safeposition.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

public class SafePositionListAdapter extends IBaseAdapter<SafePositionListBean.RowsBean> {
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with attachToRoot false so the list adds the row itself, while the parent's
            // layout params still apply.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_position_list_item, parent, false);
            viewHolder.positionContent = (TextView) convertView.findViewById(R.id.safe_position_content);
            viewHolder.positionState = (TextView) convertView.findViewById(R.id.safe_position_state);
            viewHolder.positionLeader = (TextView) convertView.findViewById(R.id.safe_position_leader);
            viewHolder.positionFollower = (TextView) convertView.findViewById(R.id.safe_position_follower);
            viewHolder.positionTime = (TextView) convertView.findViewById(R.id.safe_position_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SafePositionListBean.RowsBean bean = getItem(position);
        viewHolder.positionContent.setText(bean.getContent());
        viewHolder.positionState.setText(SplitUtil.getNameBy1(bean.getStatus()));
        viewHolder.positionLeader.setText(bean.getLeader());
        viewHolder.positionFollower.setText(bean.getFollower());
        viewHolder.positionTime.setText(bean.getTime());
        return convertView;
    }

    /**
     * Holds the row's text views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        /**
         * 内容
         */
        TextView positionContent;
        /**
         * 状态
         */
        TextView positionState;
        /**
         * 领导
         */
        TextView positionLeader;
        /**
         * 跟随人员
         */
        TextView positionFollower;
        /**
         * 时间
         */
        TextView positionTime;
    }
}
