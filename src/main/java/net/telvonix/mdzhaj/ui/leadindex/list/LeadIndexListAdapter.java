/*
 * Turns each lead index card into one list row showing its content, place, card type name and
 * check date. A row view is inflated only when no recycled view is offered; its four text views
 * are looked up once and stored in a ViewHolder kept as the view's tag, so recycled rows skip the
 * lookups.
 */
package net.telvonix.mdzhaj.ui.leadindex.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class LeadIndexListAdapter extends IBaseAdapter<LeadIndexListResp.LeadIndexListItem> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached.
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lead_index_list_item, null);
            viewHolder.content = (TextView) convertView.findViewById(R.id.lead_index_list_item_desc);
            viewHolder.place = (TextView) convertView.findViewById(R.id.lead_index_list_item_place);
            viewHolder.type = (TextView) convertView.findViewById(R.id.lead_index_list_item_type);
            viewHolder.date = (TextView) convertView.findViewById(R.id.lead_index_list_item_date);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view always carries the holder set when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call, because a recycled row still shows the previous item's
        // text.
        LeadIndexListResp.LeadIndexListItem item = getItem(position);
        viewHolder.content.setText(item.getContent());
        viewHolder.place.setText(item.getPlace());
        viewHolder.type.setText(item.getCardtypename());
        viewHolder.date.setText(item.getCheckdate());
        return convertView;
    }

    class ViewHolder {
        public TextView content;
        public TextView place;
        public TextView type;
        public TextView date;

    }
}
