/*
 * Binds SafeVisionListBean rows to the safe_vision_list_item layout for the hazard list. Recycled
 * row views keep a ViewHolder in their tag, so the seven text views are looked up only when a row
 * is first inflated.
 */
package net.telvonix.mdzhaj.ui.safevision.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

public class SafeVisionListAdapter extends IBaseAdapter<SafeVisionListBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse; otherwise the holder stored by an
        // earlier call is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_vision_list_item, parent, false);
            holder.visionContent = (TextView) convertView.findViewById(R.id.safe_vision_content);
            holder.visionState = (TextView) convertView.findViewById(R.id.safe_vision_state);
            holder.visionPlace = (TextView) convertView.findViewById(R.id.safe_vision_place);
            holder.visionUnqualified = (TextView) convertView.findViewById(R.id.safe_vision_unqualified);
            holder.visionCheckUser = (TextView) convertView.findViewById(R.id.safe_vision_check_user);
            holder.visionRectifyUser = (TextView) convertView.findViewById(R.id.safe_vision_rectify_user);
            holder.visionDate = (TextView) convertView.findViewById(R.id.safe_vision_checkdate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SafeVisionListBean bean = getItem(position);
        // The bean's getters return an empty string for null fields, so a recycled row never keeps
        // text from its previous item.
        holder.visionContent.setText(bean.getContent());
        // The raw state is shown through SplitUtil.getNameBy1, while the fragment sends
        // SplitUtil.getIdBy1 of the same value when a row is opened.
        holder.visionState.setText(SplitUtil.getNameBy1(bean.getState()));
        holder.visionPlace.setText(bean.getPlacename());
        holder.visionUnqualified.setText(bean.getFailname());
        holder.visionCheckUser.setText(bean.getCheckusername());
        holder.visionRectifyUser.setText(bean.getRectifyusername());
        holder.visionDate.setText(bean.getCheckdate());
        return convertView;
    }

    class ViewHolder {
        TextView visionContent;
        TextView visionState;
        TextView visionPlace;
        TextView visionUnqualified;
        TextView visionCheckUser;
        TextView visionRectifyUser;
        TextView visionDate;
    }
}
