/*
 * Binds RiskSearchListBean.RowsBean rows to the items of the risk list screen. Inflated views are
 * reused through a ViewHolder stored as the view's tag. Each item shows the rank, name and harm
 * factor, and the rank text is colored by its value.
 */
package net.telvonix.mdzhaj.ui.risksearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class RiskSearchListAdapter extends IBaseAdapter<RiskSearchListBean.RowsBean> {

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated only when no recycled one is supplied. A recycled view carries its
        // holder in the tag, so the id lookups run once per inflated view.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_risk_search_list_adapter, parent, false);
            viewHolder.riskrank = (TextView) convertView.findViewById(R.id.riskrank);
            // The risk name is bound to the view with id grave_item_creator, and the harm factor
            // below to grave_item_content.
            viewHolder.riskname = (TextView) convertView.findViewById(R.id.grave_item_creator);
            viewHolder.harmfactor = (TextView) convertView.findViewById(R.id.grave_item_content);
            viewHolder.accidenttype = (TextView) convertView.findViewById(R.id.date);

            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        RiskSearchListBean.RowsBean countData=getItem(position);
        // The rank is compared with four fixed labels (low, general, larger and major risk), each
        // with its own color. Any other value sets no color, so the view keeps the color it
        // already had.
        if ("低风险".equals(countData.getRiskrank())){
            viewHolder.riskrank.setTextColor(parent.getContext().getResources().getColor(R.color.common_blue));
        }else if ("一般风险".equals(countData.getRiskrank())){
            viewHolder.riskrank.setTextColor(parent.getContext().getResources().getColor(R.color.sign_yellow));
        }else if ("较大风险".equals(countData.getRiskrank())){
            viewHolder.riskrank.setTextColor(parent.getContext().getResources().getColor(R.color.event_home_degree_bg));
        }else if ("重大风险".equals(countData.getRiskrank())){
            viewHolder.riskrank.setTextColor(parent.getContext().getResources().getColor(R.color.event_detail_dot_red));
        }

        viewHolder.riskrank.setText(countData.getRiskrank());
        viewHolder.riskname.setText(countData.getRiskname());
        viewHolder.harmfactor.setText(countData.getHarmfactor());
        return convertView;
    }

    /**
     * Caches the item's text views so each inflated view is searched by id only once.
     */
    class ViewHolder{
        TextView riskrank;//风险等级
        TextView riskname;//风险名称
        TextView harmfactor;//危害因素
        TextView accidenttype;//事故类型
    }
}
