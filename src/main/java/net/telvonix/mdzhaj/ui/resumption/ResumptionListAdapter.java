/*
 * Renders general duty-performance rows. getItemView takes the row bean from getItem by position,
 * inflates a row or reuses convertView, keeps the six text views in a ViewHolder stored as the
 * view's tag, and fills them from the bean's getters.
 */
package net.telvonix.mdzhaj.ui.resumption;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

/**
 * 通用履职列表的行：主题、流程状态名称、安全职责、到位标准、日期和填报人。
 */
public class ResumptionListAdapter extends IBaseAdapter<ResumptionListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 复用行视图，控件在 ViewHolder 中只查找一次
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false so the row takes the parent's layout params while the list
            // itself attaches it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.resumption_list_item, parent, false);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.resumption_item_title);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.resumption_item_status);
            holder.safeTxt = (TextView) convertView.findViewById(R.id.resumption_item_safe);
            holder.standardTxt = (TextView) convertView.findViewById(R.id.resumption_item_standard);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.resumption_item_date);
            holder.builderTxt = (TextView) convertView.findViewById(R.id.resumption_item_builder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定都重设全部文字，避免复用的行留下上一条的内容
        ResumptionListBean.RowsBean item = getItem(position);
        holder.titleTxt.setText(item.getTitle());
        // The raw combined status goes through SplitUtil.getNameBy1 instead of being shown as is.
        holder.statusTxt.setText(SplitUtil.getNameBy1(item.getStatus()));
        // The bean getters give "" for missing values, so an absent field clears its cell rather
        // than failing.
        holder.safeTxt.setText(item.getSafe());
        holder.standardTxt.setText(item.getStandard());
        holder.dateTxt.setText(item.getDate());
        holder.builderTxt.setText(item.getBuilder());
        return convertView;
    }

    class ViewHolder {
        TextView titleTxt, statusTxt, safeTxt, standardTxt, dateTxt, builderTxt;
    }
}
