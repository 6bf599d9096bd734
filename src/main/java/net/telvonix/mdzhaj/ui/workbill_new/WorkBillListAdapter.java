/*
 * Binds WorkBillListBean items to rows of the work ticket list. getItemView inflates the row
 * layout only when no recycled view is passed in, caches its five text views in a ViewHolder
 * stored as the row's tag, then fills them from the bean at that position.
 */
package net.telvonix.mdzhaj.ui.workbill_new;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class WorkBillListAdapter extends IBaseAdapter<WorkBillListBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses its stored holder, so findViewById runs only once for each
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent gives correct layout params, and attachToRoot false leaves
            // adding the row to the list itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_bill_list_item_new, parent, false);
            holder.ticketDscTxt = (TextView) convertView.findViewById(R.id.ticket_dsc_text);
            holder.ticketIdTxt = (TextView) convertView.findViewById(R.id.ticket_id_text);
            holder.ticketPlaceTxt = (TextView) convertView.findViewById(R.id.ticket_place_text);
            holder.ticketStartDtm = (TextView) convertView.findViewById(R.id.ticket_start_dtm);
            holder.ticketEndDtm = (TextView) convertView.findViewById(R.id.ticket_end_dtm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorkBillListBean bean = getItem(position);
        holder.ticketDscTxt.setText(bean.getContent());
        holder.ticketIdTxt.setText(bean.getWorkticket());
        holder.ticketPlaceTxt.setText(bean.getPalce());
        holder.ticketStartDtm.setText(bean.getStarttime());
        holder.ticketEndDtm.setText(bean.getEndtime());
        return convertView;
    }

    /**
     * Holds the row's text views so that rebinding a recycled row skips the view lookups.
     */
    class ViewHolder {
        TextView ticketDscTxt;
        TextView ticketIdTxt;
        TextView ticketPlaceTxt;
        TextView ticketStartDtm;
        TextView ticketEndDtm;
    }
}
