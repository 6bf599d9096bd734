/*
 * Adapter for the event-study list: addData appends rows and refreshes, and getView binds each row
 * through a ViewHolder kept in the view's tag. With no rows it reports one item and returns the
 * shared empty placeholder view instead. Rows whose status is "待学习" show the deadline with a red
 * status, all others the study time with a blue status, and the last row hides its divider.
 */
package net.telvonix.mdzhaj.ui.eventstudy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.Utils;

public class EventStudyListAdapter extends BaseAdapter {
    private Context context;
    public List<EventStudyListBean.RowsBean> beanList = new ArrayList<>();

    public EventStudyListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Appends rather than replacing; since beanList is public, dropping old rows means clearing it
     * directly.
     */
    public void addData(List<EventStudyListBean.RowsBean> dataList) {
        beanList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports one item when empty so the list shows the placeholder built in getView rather
        // than nothing.
        if (beanList == null || beanList.size() == 0) {
            return 1;
        } else {
            return beanList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return (beanList == null) ? null : beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (beanList == null || beanList.size() == 0)
            return Utils.getEmptyViewForListView(context);
        ViewHolder viewHolder;
        // A recycled view without a ViewHolder tag is inflated anew instead of being cast.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_event_study_item, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.activity_event_report_item_TitleText);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.activity_event_report_item_typeText);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.activity_event_report_item_statusText);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.activity_event_report_item_timeText);
            viewHolder.timelabelText = (TextView) convertView.findViewById(R.id.activity_event_report_item_timelabelText);
            viewHolder.line = convertView.findViewById(R.id.activity_event_report_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EventStudyListBean.RowsBean eventReportBean = beanList.get(position);
        viewHolder.titleText.setText(eventReportBean.getEventname());
        viewHolder.statusText.setText(eventReportBean.getStatus());
        viewHolder.typeText.setText(eventReportBean.getEventtype());
        // Any other status, null included, takes the study-time branch.
        if ("待学习".equals(eventReportBean.getStatus())) {
            viewHolder.timelabelText.setText("截止时间：");
            viewHolder.timeText.setText(eventReportBean.getDeadtime());
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            viewHolder.timelabelText.setText("学习时间：");
            viewHolder.timeText.setText(eventReportBean.getStudytime());
            viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.common_blue));
        }
        // Set in both branches because views are recycled; with three rows, positions 0 and 1 show
        // the divider and position 2 hides it.
        if (position == beanList.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else
            viewHolder.line.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        private TextView titleText;
        private TextView typeText;
        private TextView statusText;
        private TextView timeText;
        private TextView timelabelText;
        private View line;
    }
}
