/*
 * Lists the goods rows of a leave record, one card per row, numbered from 1. getItemView reuses
 * recycled views through a ViewHolder stored as the view's tag and fills it from the RowsBean at
 * that position.
 */
package net.telvonix.mdzhaj.ui.traffic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class TrafficGoodsInfoAdapter extends IBaseAdapter<TrafficGoodsInfoBean.RowsBean>{
    public TrafficGoodsInfoAdapter(){
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        // A new view is inflated only when no recycled one is given; its holder is saved as the
        // tag so later calls skip the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.traffic_goods_leave_form_item, viewGroup, false);

            holder.formTitleTxt = (TextView) view
                    .findViewById(R.id.form_title_text);
            holder.WZ_DSCTxt = (TextView) view
                    .findViewById(R.id.WZ_DSC_text);
            holder.VEN_DSCTxt = (TextView) view
                    .findViewById(R.id.VEN_DSC_text);
            holder.WZ_NUMTxt = (TextView) view
                    .findViewById(R.id.WZ_NUM_text);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TrafficGoodsInfoBean.RowsBean bean = getItem(i);
        // The title counts from 1: position 0 shows "出厂物资1" and position 1 shows "出厂物资2".
        holder.formTitleTxt.setText("出厂物资"+(i+1));
        holder.WZ_DSCTxt.setText(bean.getWZ_DSC());
        holder.VEN_DSCTxt.setText(bean.getVEN_DSC());
        holder.WZ_NUMTxt.setText(bean.getWZ_NUM());

        return view;
    }

    class ViewHolder {
        TextView formTitleTxt;
        TextView WZ_DSCTxt;
        TextView VEN_DSCTxt;
        TextView WZ_NUMTxt;
    }
}
