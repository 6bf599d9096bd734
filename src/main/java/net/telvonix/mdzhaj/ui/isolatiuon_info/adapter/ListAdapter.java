/*
 * Binds a list of ListBean.RowsBean records to rows inflated from iso_listitem, and reuses
 * recycled row views through a ViewHolder stored as each view's tag. The type given at
 * construction applies to every row: 0 hides the separator and any other value shows it. getCount
 * treats a null list as empty, so the list view then draws no rows.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.isolatiuon_info.bean.ListBean;

/**
 * 人员疫情情况的adapter
 */

public class ListAdapter extends BaseAdapter
{
    private Context context;
    private List<ListBean.RowsBean> list;
    private int type; //0 待解除， 1解除

    public ListAdapter(Context context, List<ListBean.RowsBean> list, int type)
    {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position, and getItemId returns 0; getView reads each row's data
        // straight from the list instead.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // A new row view is inflated and its seven TextViews are looked up once; a recycled view
        // hands back the same holder through getTag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.iso_listitem, null);
            viewHolder = new ViewHolder();

            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.dept_name = (TextView) convertView.findViewById(R.id.dept_name);
            viewHolder.epidemic_name = (TextView) convertView.findViewById(R.id.epidemic_name);
            viewHolder.staff = (TextView) convertView.findViewById(R.id.staff);
            viewHolder.startdate = (TextView) convertView.findViewById(R.id.startdate);
            viewHolder.relidate = (TextView) convertView.findViewById(R.id.relidate);
            viewHolder.separator = (TextView) convertView.findViewById(R.id.separator);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.separator.setVisibility(type == 0 ? View.GONE : View.VISIBLE);

        // Each row shows its record's department name, its type as the status text, its start and
        // end dates, its name and its staff; for example, getEnddate fills the relidate view.
        viewHolder.dept_name.setText(list.get(position).getDeptname());
        viewHolder.status.setText(list.get(position).getType());
        viewHolder.startdate.setText(list.get(position).getStartdate());
        viewHolder.relidate.setText(list.get(position).getEnddate());
        viewHolder.epidemic_name.setText(list.get(position).getName());
        viewHolder.staff.setText(list.get(position).getStaff());

        return convertView;
    }

    class ViewHolder
    {
        TextView dept_name;
        TextView status;
        TextView epidemic_name;
        TextView staff;
        TextView startdate;
        TextView relidate;
        TextView separator;
    }
}
