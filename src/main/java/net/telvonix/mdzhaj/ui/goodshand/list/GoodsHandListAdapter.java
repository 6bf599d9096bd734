/*
 * Turns each goods-handover row into a list item showing its name, status, handler and build time,
 * reusing recycled views through a ViewHolder cached in the view's tag.
 */
package net.telvonix.mdzhaj.ui.goodshand.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

public class GoodsHandListAdapter extends IBaseAdapter<GoodsHandListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated only when none is recycled; its four TextViews are found once
        // and kept in the tag, so later reuse skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_hand_list_item,
                    parent, false);
            holder.handName = ((TextView) convertView.findViewById(R.id.safe_vision_content));
            holder.status = ((TextView) convertView.findViewById(R.id.safe_vision_state));
            holder.builder = ((TextView) convertView.findViewById(R.id.safe_vision_rectify_user));
            holder.buildtime = ((TextView) convertView.findViewById(R.id.safe_vision_checkdate));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsHandListBean.RowsBean item = getItem(position);

        holder.handName.setText(item.getHandname());
        // The raw status is mapped through SplitUtil.getNameBy1 for display, while the fragment
        // maps the same field through SplitUtil.getIdBy1 when opening the detail screen.
        holder.status.setText(SplitUtil.getNameBy1(item.getStatus()));
        holder.builder.setText(item.getHander());
        holder.buildtime.setText(item.getBuildtime());

        return convertView;
    }

    class ViewHolder {
        TextView handName;
        TextView status;
        TextView builder;
        TextView buildtime;

    }
}
