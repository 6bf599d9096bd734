/*
 * Binds five public fields of each TrainBillListBean to the TextViews of the list item layout,
 * caching the views in a ViewHolder stored in each row view's tag.
 */
package net.telvonix.mdzhaj.ui.trainbill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.trainbill.bean.TrainBillListBean;

public class TrainBillListAdapter extends IBaseAdapter<TrainBillListBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and looked up. A recycled view returns its holder from
        // getTag, which depends on setTag having run when the view was first built.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_bill_list_item,parent,false);
            holder.firDscTxt = (TextView) convertView.findViewById(R.id.fir_dsc_text);
            holder.firStaTxt = (TextView) convertView.findViewById(R.id.fir_sta_txt);
            holder.firAdrTxt = (TextView) convertView.findViewById(R.id.fir_adr_txt);
            holder.firPerTxt = (TextView) convertView.findViewById(R.id.firper_nam_txt);
            holder.planEndDtmTxt = (TextView) convertView.findViewById(R.id.planend_dtm_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All five texts are set on every bind, so nothing from the recycled view's previous row
        // is left showing. The fields are read directly, with no getters.
        TrainBillListBean bean = getItem(position);
        holder.firDscTxt.setText(bean.FIR_DSC);
        holder.firStaTxt.setText(bean.FIR_STANAM);
        holder.firAdrTxt.setText(bean.FIR_ADR);
        holder.firPerTxt.setText(bean.FIRPER_NAM);
        holder.planEndDtmTxt.setText(bean.PLANEND_DTM);
        return convertView;
    }

    class ViewHolder {
        TextView firDscTxt, firStaTxt, firAdrTxt,firPerTxt,planEndDtmTxt;
    }
}
