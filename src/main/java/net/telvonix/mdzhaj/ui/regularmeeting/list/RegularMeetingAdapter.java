/*
 * Turns meeting rows into list item views. Each view shows the row's month-day, creator name and
 * state name, and views are reused through a holder stored in the view's tag.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

public class RegularMeetingAdapter extends IBaseAdapter<ListBean.RowsBean> {

    private Context context;

    public RegularMeetingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and its text views are looked up by id only when there is no
        // recycled view. A recycled view brings its holder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_regularmeeting_list, parent, false);
            holder.tv_monthday = (TextView) convertView.findViewById(R.id.tv_monthday);
            holder.tv_createname = (TextView) convertView.findViewById(R.id.tv_createname);
            holder.tv_statename = (TextView) convertView.findViewById(R.id.tv_statename);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // objects belongs to IBaseAdapter. The list activity fills it by calling setObjects with
        // its accumulated rows.
        ListBean.RowsBean obj = objects.get(position);
        holder.tv_monthday.setText(obj.monthday);
        holder.tv_createname.setText(obj.creatername);
        holder.tv_statename.setText(obj.statename);


        return convertView;
    }

    /**
     * Caches the three text views of one inflated row, so findViewById runs once per view rather
     * than once per bind.
     */
    class ViewHolder {
        TextView tv_monthday, tv_createname, tv_statename;
    }


}
