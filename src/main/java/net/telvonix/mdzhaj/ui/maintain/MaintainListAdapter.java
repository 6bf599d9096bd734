/*
 * Renders maintenance list rows for IBaseAdapter. getItemView inflates a row, or reuses a recycled
 * one with the ViewHolder taken from its tag, and then fills in the equipment name, status,
 * maintainer, date and content from the RowsBean at that position.
 */
package net.telvonix.mdzhaj.ui.maintain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

/**
 * 维修保养记录列表适配器
 */
public class MaintainListAdapter extends IBaseAdapter<MaintainListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its TextViews; recycled rows keep them in the tag set
        // below.
        if (convertView == null) {
            holder = new ViewHolder();
            // The parent's context is used because the adapter holds no context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.maintain_list_item, parent, false);
            holder.elcnameTxt = (TextView) convertView.findViewById(R.id.item_maintain_elcname);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.item_maintain_status);
            holder.maintainerTxt = (TextView) convertView.findViewById(R.id.item_maintain_maintainer);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.item_maintain_date);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.item_maintain_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MaintainListBean.RowsBean bean = getItem(position);
        // Every field is set on each call, recycled rows included, so no text from a previous item
        // remains.
        holder.elcnameTxt.setText(bean.getElcname());
        // status 为 "编号|名称"，只显示名称
        holder.statusTxt.setText(SplitUtil.getNameBy1(bean.getStatus()));
        holder.maintainerTxt.setText(bean.getMaintainer());
        holder.dateTxt.setText(bean.getMaintaindate());
        holder.contentTxt.setText(bean.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView elcnameTxt;//设备台账
        TextView statusTxt;//流程状态
        TextView maintainerTxt;//保养人
        TextView dateTxt;//保养日期
        TextView contentTxt;//维修保养内容
    }
}
