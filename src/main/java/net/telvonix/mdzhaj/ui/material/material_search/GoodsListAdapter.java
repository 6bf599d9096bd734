/*
 * Renders each MaterialItemBean as one list row showing its name, id and spec, using a view holder
 * so that recycled rows skip layout inflation and view lookups.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;

public class GoodsListAdapter extends IBaseAdapter<MaterialItemBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its three TextViews are cached in the tag for later calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_material_list_item, parent, false);
            holder.goodsnamTxt=(TextView) convertView.findViewById(R.id.activity_material_list_item_ptsnam);
            holder.goodsidTxt=(TextView)convertView.findViewById(R.id.activity_material_list_item_partid);
            holder.goodsspecTxt=(TextView) convertView.findViewById(R.id.activity_material_list_item_parspedsc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row, new or reused, is rebound here, so a recycled view never keeps the text of
        // its previous item.
        MaterialItemBean item = getItem(position);
        holder.goodsnamTxt.setText(item.goodsnam);
        holder.goodsidTxt.setText(item.goodsid);
        holder.goodsspecTxt.setText(item.goodsspec);
        return convertView;
    }

    class ViewHolder {
        TextView goodsnamTxt;
        TextView goodsidTxt;
        TextView goodsspecTxt;
    }
}
