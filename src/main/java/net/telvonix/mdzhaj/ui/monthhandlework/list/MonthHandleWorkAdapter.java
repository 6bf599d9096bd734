/*
 * Renders each ListBean row as one list item showing its month day, creator name and state name,
 * and reuses inflated item views through a holder stored in the view's tag.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 功能：月度督办及重点工作安排列表adapter
 */
public class MonthHandleWorkAdapter extends IBaseAdapter<ListBean.RowsBean> {
    private Context context;
    public MonthHandleWorkAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no recycled item, so the layout is inflated once and
        // its three TextViews are looked up and cached in the tag; recycled views skip the
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()
            ).inflate(R.layout.item_monthhandlework_list, parent, false);
            holder.tv_monthday = (TextView) convertView.findViewById(R.id.tv_monthday);
            holder.tv_createname = (TextView) convertView.findViewById(R.id.tv_createname);
            holder.tv_statename = (TextView) convertView.findViewById(R.id.tv_statename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // objects is inherited from IBaseAdapter, so position indexes the rows most recently
        // handed to the adapter through setObjects.
        ListBean.RowsBean bean = objects.get(position);
        holder.tv_monthday.setText(bean.monthday);
        holder.tv_createname.setText(bean.creatername);
        holder.tv_statename.setText(bean.statename);
        return convertView;
    }

    class ViewHolder {
        TextView tv_monthday;
        TextView tv_statename;
        TextView tv_createname;
    }
}
