/*
 * Binds each emergency card row to a single underlined text view showing the card's name. Inflated
 * rows are reused through a ViewHolder stored in the view's tag.
 */
package net.telvonix.mdzhaj.ui.scanEmergency;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class EmergencyListAdapter extends IBaseAdapter<ScanEmergencyResp.RowsBean> {
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // its tag is reused, skipping the findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_emergency_list_item, parent, false);
            holder.fileNameTxt = (TextView) convertView.findViewById(R.id.text_file_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScanEmergencyResp.RowsBean bean = getItem(position);
        holder.fileNameTxt.setText(bean.getName());
        // setFlags replaces the paint's whole flag set with the underline flag alone, and runs
        // again on every bind, recycled rows included.
        holder.fileNameTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        return convertView;
    }

    class ViewHolder {
        TextView fileNameTxt;
    }
}
