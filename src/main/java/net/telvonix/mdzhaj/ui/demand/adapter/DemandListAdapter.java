/*
 * Binds each demand-order row from DemandListBean.RowsBean onto an inflated
 * common_demand_list_item view for a list built on IBaseAdapter. getItemView reuses a recycled row
 * through the ViewHolder kept in the view's tag and copies six text fields. It then sets the
 * status image from two codes: flowsta decides whether the image appears, and status picks the
 * drawable.
 */
package net.telvonix.mdzhaj.ui.demand.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.DemandListBean;

/**
 * 需求单查询适配器
 */

public class DemandListAdapter extends IBaseAdapter<DemandListBean.RowsBean> {
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are cached in a ViewHolder stored as the tag. A recycled row skips
        // all findViewById lookups.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_demand_list_item,parent,false);
            holder.demandIdTxt = (TextView) convertView.findViewById(R.id.item_demand_id);
            holder.flowStaTxt = (TextView) convertView.findViewById(R.id.item_flow_stanam);
            holder.demandUsrTxt = (TextView) convertView.findViewById(R.id.item_demand_user);
            holder.demandDtmTxt = (TextView) convertView.findViewById(R.id.item_demand_dtm);
            holder.demandTypTxt = (TextView) convertView.findViewById(R.id.item_demand_type);
            holder.demandDscTxt = (TextView) convertView.findViewById(R.id.item_demand_desc);
            holder.statusImg = (ImageView) convertView.findViewById(R.id.pick_status);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        DemandListBean.RowsBean bean = getItem(position);
            holder.demandIdTxt.setText(bean.getDemandid());
            holder.flowStaTxt.setText(bean.getFlowstanam());
            holder.demandUsrTxt.setText(bean.getUsernam());
            holder.demandDtmTxt.setText(bean.getDemandtime());
            holder.demandTypTxt.setText(bean.getDemandtypnam());
            holder.demandDscTxt.setText(bean.getDemanddesc());
            // Both branches set visibility explicitly because a recycled row may carry the image
            // state of another bean. For example, a row whose flowsta is "05", reused after a "07"
            // row, would otherwise keep showing the old image.
            if ("07".equals(bean.getFlowsta())) {
                holder.statusImg.setVisibility(View.VISIBLE);
                // Status "0" shows all_demand and "1" shows part_demand; any other value, null
                // included, falls through to no_demand.
                if ("0".equals(bean.getStatus())) {
                    holder.statusImg.setImageDrawable(parent.getResources().getDrawable(R.drawable.all_demand));
                } else if ("1".equals(bean.getStatus())) {
                    holder.statusImg.setImageDrawable(parent.getResources().getDrawable(R.drawable.part_demand));
                } else {
                    holder.statusImg.setImageDrawable(parent.getResources().getDrawable(R.drawable.no_demand));
                }
            } else {
                holder.statusImg.setVisibility(View.GONE);
            }
        return convertView;
    }
    class ViewHolder{
        TextView demandIdTxt;//需求单号
        TextView flowStaTxt;//流程状态
        TextView demandUsrTxt;//申请人
        TextView demandDtmTxt;//申请日期
        TextView demandTypTxt;//需求类型
        TextView demandDscTxt;//需求描述
        ImageView statusImg;//申购单状态
    }
}
