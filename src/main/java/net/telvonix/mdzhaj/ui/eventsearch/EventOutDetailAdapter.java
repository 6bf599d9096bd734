/*
 * Adapts the rows of an external-event detail into list items that show organisation name, leader
 * and point, with one gray placeholder row when there are no rows. Rows only grow through addData,
 * which appends and then refreshes the list. getView either inflates a new item and caches its
 * three text views in a ViewHolder stored as the view tag, or reuses a recycled item through that
 * tag.
 */
package net.telvonix.mdzhaj.ui.eventsearch;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.PixelUtils;

public class EventOutDetailAdapter extends BaseAdapter {

    private Context context;
    public List<EventOutDetailBean.RowsBean> beanList = new ArrayList<>();

    public EventOutDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the existing rows rather than replacing them, then tells the list to redraw.
     */
    public void addData(List<EventOutDetailBean.RowsBean> beanList) {
        this.beanList.addAll(beanList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports one item when there are no rows so the list draws the placeholder; otherwise one
        // per row, e.g. 3 rows give 3.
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
            return getEmptyView();
        }

        ViewHolder viewHolder;

        // The placeholder carries no tag, so a recycled placeholder is dropped and a fresh item is
        // inflated instead of being cast to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_event_search_out_detail_item, null);
            viewHolder.orgnameText = (TextView) convertView.findViewById(R.id.event_out_detail_item_orgname);
            viewHolder.leaderText = (TextView) convertView.findViewById(R.id.event_out_detail_item_leader);
            viewHolder.pointText = (TextView) convertView.findViewById(R.id.event_out_detail_item_point);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EventOutDetailBean.RowsBean eventReportBean = beanList.get(position);

        viewHolder.orgnameText.setText(eventReportBean.getOrgname());
        viewHolder.leaderText.setText(eventReportBean.getLeader());
        viewHolder.pointText.setText(eventReportBean.getPoint());

        return convertView;
    }

    private View getEmptyView() {
        TextView emptyView = new TextView(context);
        // The placeholder is full width and 100 dp tall, converted to pixels for the device.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(100)));
        emptyView.setText("暂无数据");
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(Gravity.CENTER);
        // Registering a listener makes the placeholder clickable, so a tap on it is taken by the
        // view itself rather than passed on as a list item click.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //to do nothing
            }
        });
        return emptyView;
    }

    class ViewHolder {
        private TextView orgnameText;
        private TextView leaderText;
        private TextView pointText;
    }
}
