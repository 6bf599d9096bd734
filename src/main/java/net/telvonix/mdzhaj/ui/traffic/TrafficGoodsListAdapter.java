/*
 * Binds each row bean's four strings to four TextViews in the item layout, reusing recycled row
 * views through a ViewHolder kept in the view's tag.
 */
package net.telvonix.mdzhaj.ui.traffic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class TrafficGoodsListAdapter extends IBaseAdapter<TrafficGoodsListBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating and findViewById run only for a new row. A recycled convertView already
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.traffic_goods_list_item,parent,false);
            holder.VEN_DSCTxt = (TextView) convertView.findViewById(R.id.VEN_DSC);
            holder.FSTUSR_IDTxt = (TextView) convertView.findViewById(R.id.FSTUSR_ID);
            holder.VEN_PLACETxt = (TextView) convertView.findViewById(R.id.VEN_PLACE);
            holder.CAR_IDTxt = (TextView) convertView.findViewById(R.id.CAR_ID);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, not only on inflate, so a recycled view overwrites the values
        // of the row it showed before.
        TrafficGoodsListBean.RowsBean bean = getItem(position);
        holder.VEN_DSCTxt.setText(bean.getVEN_DSC());
        holder.FSTUSR_IDTxt.setText(bean.getFSTUSR_ID());
        holder.VEN_PLACETxt.setText(bean.getVEN_PLACE());
        holder.CAR_IDTxt.setText(bean.getCAR_ID());
        return convertView;
    }

    class ViewHolder{
        TextView VEN_DSCTxt,FSTUSR_IDTxt,VEN_PLACETxt,CAR_IDTxt;
    }
}
