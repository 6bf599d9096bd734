/*
 * Fills one row per warehouse entry of a MaterialInfoBean.RowsBean list. Each row shows a numbered
 * heading, the warehouse name, location, stock, price and storage time. Views found on first
 * inflation are cached in a ViewHolder stored in the row's tag, so a recycled row skips
 * findViewById. The rows come from IBaseAdapter through getItem.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 物资查询-仓库列表适配器
 */

public class MaterialHouseListAdapter extends IBaseAdapter<MaterialInfoBean.RowsBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated against the parent with attachToRoot false, so its XML layout
            // parameters apply while the list view still attaches the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_house_form_item, parent, false);

            holder.houseTitleTxt = (TextView) convertView.findViewById(R.id.house_title_text);
            holder.houseNameTxt = (TextView) convertView.findViewById(R.id.house_name_text);
            holder.locationNameTxt = (TextView) convertView.findViewById(R.id.house_location_nam_text);
            holder.houseStockTxt = (TextView) convertView.findViewById(R.id.house_stock_text);
            holder.housePriceTxt = (TextView) convertView.findViewById(R.id.house_price_text);
            holder.houseStorageTimeTxt = (TextView) convertView.findViewById(R.id.house_storage_time_text);

            // Storing the holder in the tag lets the else branch below recover the same TextViews
            // when the list hands this view back for reuse.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MaterialInfoBean.RowsBean bean = getItem(position);

        // The heading number is 1-based: position 0 shows 仓库（1）, and position 4 shows 仓库（5）.
        holder.houseTitleTxt.setText("仓库（" + (position + 1) + "）");
        holder.houseNameTxt.setText(bean.getHousename());
        holder.locationNameTxt.setText(bean.getLocation());
        holder.houseStockTxt.setText(bean.getStock());
        holder.housePriceTxt.setText(bean.getPrice());
        holder.houseStorageTimeTxt.setText(bean.getStoragetime());

        return convertView;
    }

    class ViewHolder {
        private TextView houseTitleTxt;
        private TextView houseNameTxt;
        private TextView locationNameTxt;
        private TextView houseStockTxt;
        private TextView housePriceTxt;
        private TextView houseStorageTimeTxt;
    }
}
