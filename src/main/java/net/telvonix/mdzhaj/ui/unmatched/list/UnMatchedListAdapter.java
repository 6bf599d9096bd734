/*
 * Renders each UnMatchedListBean as a safe_vision_list_item row with seven text fields. Recycled
 * row views are reused through a ViewHolder stored in the view tag. Rows come from
 * UnMatchedListFragment, which calls setObjects and addObjects on the IBaseAdapter base.
 */
package net.telvonix.mdzhaj.ui.unmatched.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

public class UnMatchedListAdapter extends IBaseAdapter<UnMatchedListBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view is inflated only when the list has none to recycle. The holder caches the
        // seven lookups so that later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_vision_list_item, parent, false);
            viewHolder.visionContent = (TextView) convertView.findViewById(R.id.safe_vision_content);
            viewHolder.visionState = (TextView) convertView.findViewById(R.id.safe_vision_state);
            viewHolder.visionPlace = (TextView) convertView.findViewById(R.id.safe_vision_place);
            viewHolder.visionUnqualified = (TextView) convertView.findViewById(R.id.safe_vision_unqualified);
            viewHolder.visionCheckUser = (TextView) convertView.findViewById(R.id.safe_vision_check_user);
            viewHolder.visionRectifyUser = (TextView) convertView.findViewById(R.id.safe_vision_rectify_user);
            viewHolder.visionDate = (TextView) convertView.findViewById(R.id.safe_vision_checkdate);
            convertView.setTag(viewHolder);
        } else {
            // Recycled views carry the holder that was set when they were inflated, so this cast
            // holds.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Bean getters never return null, so a missing field shows as empty text.
        UnMatchedListBean visionBean = getItem(position);
        viewHolder.visionContent.setText(visionBean.getContent());
        // The raw state goes through SplitUtil.getNameBy1 for display. The fragment passes
        // SplitUtil.getIdBy1 of the same value when a row is opened.
        viewHolder.visionState.setText(SplitUtil.getNameBy1(visionBean.getState()));
        viewHolder.visionPlace.setText(visionBean.getPlacename());
        viewHolder.visionUnqualified.setText(visionBean.getFailname());
        viewHolder.visionCheckUser.setText(visionBean.getCheckusername());
        viewHolder.visionRectifyUser.setText(visionBean.getRectifyusername());
        viewHolder.visionDate.setText(visionBean.getCheckdate());
        return convertView;
    }

    /**
     * Only caches view references per row and holds no row data.
     */
    class ViewHolder {
        TextView visionContent, visionState, visionPlace, visionUnqualified;
        TextView visionCheckUser, visionRectifyUser, visionDate;
    }

}
