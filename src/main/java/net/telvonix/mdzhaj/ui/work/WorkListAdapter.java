/*
 * Lists WorkListItem records, one row each, showing sklnam, oprresflg, pditmnam, opusrnam and
 * opusrdtm. The caller supplies the data with setItems, and rows reuse their views through a
 * ViewHolder stored in the view tag.
 */
package net.telvonix.mdzhaj.ui.work;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;

/**
 * 工作计划列表适配器
 */
public class WorkListAdapter extends BaseAdapter {

    /**
     * Null until setItems; getCount then reports zero rows.
     */
    private List<WorkListItem> items;

    public WorkListAdapter() {

    }

    /**
     * Keeps the given list reference and redraws the list.
     */
    public void setItems(List<WorkListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must keep their own list to find the clicked record.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's root parameters are not applied.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.work_list_item, null);
            holder.sklTextView = (TextView) convertView.findViewById(R.id.sklnam_text);
            holder.statusTextView = (TextView) convertView.findViewById(R.id.status_text);
            holder.pditmTextView = (TextView) convertView.findViewById(R.id.pditmnam_text);
            holder.personTextView = (TextView) convertView.findViewById(R.id.oper_person);
            holder.dtmTextView = (TextView) convertView.findViewById(R.id.oper_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only reached when getCount is above zero, so items is set here.
        WorkListItem item = items.get(position);
        holder.sklTextView.setText(item.sklnam);
        holder.statusTextView.setText(item.oprresflg);
        holder.pditmTextView.setText(item.pditmnam);
        holder.personTextView.setText(item.opusrnam);
        holder.dtmTextView.setText(item.opusrdtm);

        return convertView;
    }

    class ViewHolder {
        TextView sklTextView;
        TextView statusTextView;
        TextView pditmTextView;
        TextView personTextView;
        TextView dtmTextView;
    }
}
