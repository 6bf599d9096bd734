/*
 * Turns each DefectListBean into a list row showing number, state, device, finder, found time and
 * description. Rows are inflated once and then reused. The first time, a ViewHolder keeps the six
 * TextViews in the row's tag; later calls read them back and only reset the texts.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 缺陷列表适配器
 */
public class DefectListAdapter extends IBaseAdapter<DefectListBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the list view adds the row itself; the parent is still
            // passed so the layout's size attributes apply.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.defect_list_item_layout, parent, false);
            holder.limIdTxt = (TextView) convertView.findViewById(R.id.item_defect_id);
            holder.staTxt = (TextView) convertView.findViewById(R.id.item_defect_sta);
            holder.elcTxt = (TextView) convertView.findViewById(R.id.item_defect_elc);
            holder.perTxt = (TextView) convertView.findViewById(R.id.item_defect_per);
            holder.dtmTxt = (TextView) convertView.findViewById(R.id.item_defect_dtm);
            holder.shtTxt = (TextView) convertView.findViewById(R.id.item_defect_sht);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DefectListBean bean = getItem(position);
        // A null field shows as empty text. Every field is reset, so a reused row never keeps the
        // previous item's values.
        holder.limIdTxt.setText(bean.LIM_ID);
        holder.staTxt.setText(bean.LIM_STANAM);
        holder.elcTxt.setText(bean.ELC_NAME);
        holder.perTxt.setText(bean.FUN_PERNAME);
        holder.dtmTxt.setText(bean.FUM_DTM);
        holder.shtTxt.setText(bean.LIM_SHT);
        return convertView;
    }

    class ViewHolder {
        TextView limIdTxt;//缺陷单号
        TextView staTxt;//流程状态
        TextView elcTxt;//逻辑设备
        TextView perTxt;//发现人
        TextView dtmTxt;//发现时间
        TextView shtTxt;//缺陷描述
    }
}
