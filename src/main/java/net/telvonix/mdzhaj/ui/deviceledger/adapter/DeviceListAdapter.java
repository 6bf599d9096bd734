/*
 * Binds DeviceInfo items held by the base IBaseAdapter to a four-field list row. Recycled rows are
 * reused through a ViewHolder kept in the row tag.
 */
package net.telvonix.mdzhaj.ui.deviceledger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.deviceledger.model.DeviceInfo;

/**
 * 设备台账列表：设备名称、编号、类型和安装位置
 */
public class DeviceListAdapter extends IBaseAdapter<DeviceInfo> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Takes the Context from the parent, because this adapter is built without one.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_item, parent, false);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.item_device_name);
            holder.noTxt = (TextView) convertView.findViewById(R.id.item_device_no);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.item_device_type);
            holder.placeTxt = (TextView) convertView.findViewById(R.id.item_device_place);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A field the server left null shows as an empty TextView.
        DeviceInfo info = getItem(position);
        holder.nameTxt.setText(info.ELC_NAME);
        holder.noTxt.setText(info.ELC_NO);
        holder.typeTxt.setText(info.ELC_TYPNAM);
        holder.placeTxt.setText(info.PLACE_NAME);
        return convertView;
    }

    /**
     * Created once per inflated row, so the four findViewById lookups are not repeated on each
     * bind.
     */
    class ViewHolder {
        TextView nameTxt;//设备名称
        TextView noTxt;//设备编号
        TextView typeTxt;//设备类型
        TextView placeTxt;//安装位置
    }
}
