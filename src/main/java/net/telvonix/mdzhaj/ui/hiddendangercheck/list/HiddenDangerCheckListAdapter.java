/*
 * Binds each HiddenDangerCheckListBean to a list row using the view-holder pattern. Rows are
 * inflated once, their child views are cached in the tag, and on reuse every field is overwritten.
 * Offline records show a fixed label in red in place of their workflow state.
 */
package net.telvonix.mdzhaj.ui.hiddendangercheck.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

public class HiddenDangerCheckListAdapter extends IBaseAdapter<HiddenDangerCheckListBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        HiddenDangerCheckListAdapter.ViewHolder holder = null;
        // A null convertView means a new row is needed. Otherwise the holder stored in the tag is
        // reused, which saves repeating the findViewById lookups.
        if (convertView == null) {
            holder = new HiddenDangerCheckListAdapter.ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_hidden_danger_check_item, parent, false);
            holder.visionContent = (TextView) convertView.findViewById(R.id.safe_vision_content);
            holder.visionState = (TextView) convertView.findViewById(R.id.safe_vision_state);
            holder.visionPlace = (TextView) convertView.findViewById(R.id.safe_vision_place);
            holder.visionUnqualified = (TextView) convertView.findViewById(R.id.safe_vision_unqualified);
            holder.visionCheckUser = (TextView) convertView.findViewById(R.id.safe_vision_check_user);
            holder.visionRectifyUser = (TextView) convertView.findViewById(R.id.safe_vision_rectify_user);
            holder.visionDate = (TextView) convertView.findViewById(R.id.safe_vision_checkdate);
            convertView.setTag(holder);
        } else {
            holder = (HiddenDangerCheckListAdapter.ViewHolder) convertView.getTag();
        }
        HiddenDangerCheckListBean safeVisionBean = getItem(position);
        holder.visionContent.setText(safeVisionBean.getContent());
        // Text and colour are both set on every bind because a recycled row may still show an
        // offline row's red label. An offline bean shows "离线数据" in red, and any other shows
        // SplitUtil.getNameBy1 of its state in the theme colour.
        holder.visionState.setText(safeVisionBean.isOfflineMode() ? "离线数据" : SplitUtil.getNameBy1(safeVisionBean.getState()));
        holder.visionState.setTextColor(parent.getContext().getResources().getColor(safeVisionBean.isOfflineMode() ? R.color.red : R.color.theme));
        holder.visionPlace.setText(safeVisionBean.getPlacename());
        holder.visionUnqualified.setText(safeVisionBean.getFailname());
        holder.visionCheckUser.setText(safeVisionBean.getCheckusername());
        holder.visionRectifyUser.setText(safeVisionBean.getRectifyusername());
        holder.visionDate.setText(safeVisionBean.getCheckdate());
        return convertView;
    }

    /**
     * Holds one row's text views so they are looked up only when the row is first inflated.
     */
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
