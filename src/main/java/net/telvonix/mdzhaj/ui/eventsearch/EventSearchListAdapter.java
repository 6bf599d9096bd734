/*
 * Adapts event search rows into list items that show name, type and deadline, with a placeholder
 * item when there are no rows. The owning screen fills beanList through addData or clears it
 * directly, and sets type to choose whether each row's title layout is shown. Items are recycled
 * through a ViewHolder stored as the view tag.
 */
package net.telvonix.mdzhaj.ui.eventsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.Utils;

public class EventSearchListAdapter extends BaseAdapter {

    private Context context;
    /**
     * "0" hides each row's title layout; any other value, including the empty default, shows it.
     */
    public String type = "";

    public List<EventSearchListBean.RowsBean> beanList = new ArrayList<EventSearchListBean.RowsBean>();

    public EventSearchListAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<EventSearchListBean.RowsBean> beanList) {
        this.beanList.addAll(beanList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports one item for an empty list so the placeholder from Utils is drawn; otherwise one
        // per row.
        return (null == beanList || 0 == beanList.size()) ? 1 : beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == beanList ? null : beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == beanList || 0 == beanList.size()) {
            return Utils.getEmptyViewForListView(context);
        }

        ViewHolder viewHolder;

        // A view without a tag, such as a recycled placeholder, is replaced by a freshly inflated
        // item.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_event_search_item, null);
            viewHolder.titleLyt = (LinearLayout) convertView.findViewById(R.id.activity_event_search_item_timeLyt);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.activity_event_search_item_TitleText);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.activity_event_search_item_typeText);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.activity_event_search_item_timeText);
            viewHolder.line = convertView.findViewById(R.id.activity_event_report_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EventSearchListBean.RowsBean eventReportBean = beanList.get(position);

        viewHolder.titleText.setText(eventReportBean.getEventname());
        viewHolder.typeText.setText(eventReportBean.getEventtype());
        // Both branches set visibility explicitly, because a recycled item keeps whatever state
        // its previous row left.
        if ("0".equals(type)) {
            viewHolder.titleLyt.setVisibility(View.GONE);
            viewHolder.timeText.setText(eventReportBean.getDeadtime());
        } else {
            viewHolder.titleLyt.setVisibility(View.VISIBLE);
            viewHolder.timeText.setText(eventReportBean.getDeadtime());
        }

        // Hides the divider under the last row only: with 5 rows, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == beanList.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        private LinearLayout titleLyt;
        private TextView titleText;
        private TextView typeText;
        private TextView timeText;
        private View line;
    }
}
