/*
 * Binds each MaterialItemBean to a material_select_item row showing the goods name, id and stock,
 * reusing recycled rows through a ViewHolder kept in the view tag.
 */
package net.telvonix.mdzhaj.ui.demand.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;

/**
 * 物资选择适配器
 */

public class MaterialSelectAdapter extends IBaseAdapter<MaterialItemBean> {
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only when no recycled view is passed in.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_select_item,parent,false);
            holder.goodNameTxt = (TextView) convertView.findViewById(R.id.good_name_text);
            holder.goodIdTxt = (TextView) convertView.findViewById(R.id.good_id_text);
            holder.goodStockTxt = (TextView) convertView.findViewById(R.id.good_stock_text);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MaterialItemBean bean = getItem(position);
        holder.goodNameTxt.setText(bean.goodsnam);
        holder.goodIdTxt.setText(bean.goodsid);
        // All three fields are set on every bind, so a recycled row keeps no text from the item it
        // showed before.
        holder.goodStockTxt.setText(bean.stock);
        return convertView;
    }
    class ViewHolder{
        TextView goodNameTxt;
        TextView goodIdTxt;
        TextView goodStockTxt;
    }
}
