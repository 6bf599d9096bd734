/*
 * Shows one emergency goods check record per list item: its id, status name, checker, build time
 * and explanation. Views are reused through a ViewHolder kept in each item's tag.
 */
package net.telvonix.mdzhaj.ui.goodscheck.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

/**
 * 应急物资 检查列表
 */

public class GoodsCheckListAdapter extends IBaseAdapter<GoodsCheckListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up views only when no recycled view is given; a recycled view brings
        // its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_check_list_item, parent, false);
            holder.checkid = (TextView) convertView.findViewById(R.id.item_check_id);
            holder.checkState = (TextView) convertView.findViewById(R.id.item_flow_stanam);
            holder.checkuser = (TextView) convertView.findViewById(R.id.item_check_user);
            holder.buildtime = (TextView) convertView.findViewById(R.id.item_build_time);
            holder.checkContent = (TextView) convertView.findViewById(R.id.item_check_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsCheckListBean.RowsBean rowsBean = getItem(position);
        holder.checkid.setText(rowsBean.getCheckid());
        // The raw status is passed through SplitUtil.getNameBy1 before display. The fragment
        // passes the same raw status through getIdBy1 when it opens the detail screen.
        holder.checkState.setText(SplitUtil.getNameBy1(rowsBean.getStatus()));
        holder.checkuser.setText(rowsBean.getChecker());
        holder.buildtime.setText(rowsBean.getBuildtime());
        holder.checkContent.setText(rowsBean.getCheckexplain());
        return convertView;
    }

    class ViewHolder {
        TextView checkid;
        TextView checkState;
        TextView checkuser;
        TextView buildtime;
        TextView checkContent;
    }
}
