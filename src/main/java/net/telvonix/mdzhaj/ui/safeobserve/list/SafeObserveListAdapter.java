/*
 * Binds each list row's content, task, area, user name and date into the five text views of a
 * list-item layout. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package net.telvonix.mdzhaj.ui.safeobserve.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class SafeObserveListAdapter extends IBaseAdapter<SafeObserveListResp.SafeObserveListItem> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up only when a row is first inflated. Recycled rows fetch the holder
        // from the tag instead, so the tag must be set before the view is returned.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_safe_observe_list_item, null);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.safe_observe_list_item_desc);
            viewHolder.task = (TextView) convertView.findViewById(R.id.safe_observe_list_item_task);
            viewHolder.area = (TextView) convertView.findViewById(R.id.safe_observe_list_item_area);
            viewHolder.name = (TextView) convertView.findViewById(R.id.safe_observe_list_item_name);
            viewHolder.date = (TextView) convertView.findViewById(R.id.safe_observe_list_item_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SafeObserveListResp.SafeObserveListItem bean = getItem(position);
        // The item getters return "" for unset fields, so setText never receives null and a
        // recycled row's old text is always overwritten.
        viewHolder.desc.setText(bean.getContent());
        viewHolder.task.setText(bean.getObservetask());
        viewHolder.area.setText(bean.getObservearea());
        viewHolder.name.setText(bean.getObserveusername());
        viewHolder.date.setText(bean.getObservedate());
        return convertView;
    }

    class ViewHolder {
        public TextView desc;
        public TextView task;
        public TextView area;
        public TextView name;
        public TextView date;
    }
}
