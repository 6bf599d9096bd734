/*
 * Binds rows of event view statistics to list items, grouped under a section title per event type,
 * each with a bar scaled against the largest view count in the list. The activity fills the public
 * beanList through addData or clears it directly, and getView reads it for each row. An empty list
 * is shown as a single placeholder row rather than as no rows.
 */
package net.telvonix.mdzhaj.ui.eventanaly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.ColumnarView;
import net.telvonix.mdzhaj.util.Utils;

public class EventViewListAdapter extends BaseAdapter {


    private Context context;
    private DecimalFormat decimalFormat = new DecimalFormat("0");

    public EventViewListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces; callers clear beanList first when they want a fresh list.
     */
    public void addData(List<EventViewListBean.RowsBean> beanList) {
        this.beanList.addAll(beanList);
        notifyDataSetChanged();
    }

    /**
     * Public so the owning activity can clear and index it directly. The section titles in getView
     * assume that rows of the same type are adjacent.
     */
    public List<EventViewListBean.RowsBean> beanList = new ArrayList<EventViewListBean.RowsBean>();

    @Override
    public int getCount() {
        // Returns 1 for an empty list so that getView can supply one placeholder row.
        return beanList == null || beanList.size() == 0 ? 1 : beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return beanList == null ? null : beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        if (beanList == null || beanList.size() == 0) {
            view = Utils.getEmptyViewForListView(context);
        } else {
            ViewHolder holder;
            // A recycled view that has no holder tag is inflated again instead of being cast.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_event_view_item, null);

                holder.eventnameText = (TextView) convertView.findViewById(R.id.event_name);
                holder.titleText = (TextView) convertView.findViewById(R.id.event_view_name_title);
                holder.countText = (TextView) convertView.findViewById(R.id.text_viewcount);
                holder.columnarView = (ColumnarView) convertView.findViewById(R.id.percentView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EventViewListBean.RowsBean eventReportBean = beanList.get(position);

            // Types "0", "1" and "2" map to the three section titles.
            if ("0".equals(eventReportBean.getType())) {
                holder.titleText.setText("安全警示卡");
            } else if ("1".equals(eventReportBean.getType())) {
                holder.titleText.setText("内部事件");
            } else if ("2".equals(eventReportBean.getType())) {
                holder.titleText.setText("外部事件");
            }

            // Example: row types 0, 0, 1, 2 show the title at positions 0, 2 and 3 and hide it at
            // 1. If rows of one type are not adjacent, that type's title appears again.
            if(position==0){//第一个肯定显示
                holder.titleText.setVisibility(View.VISIBLE);
            }else {
                EventViewListBean.RowsBean  eventViewListBean = beanList.get(position - 1);
                //如果前一个和这一个不是同一个类型的（安全警示卡，内部或外部事件），那么就显示当前这一个
                if(eventViewListBean.getType().equals(eventReportBean.getType())){
                    holder.titleText.setVisibility(View.GONE);
                }else{
                    holder.titleText.setVisibility(View.VISIBLE);
                }
            }

            holder.eventnameText.setText(eventReportBean.getEventname());
            holder.countText.setText(eventReportBean.getViewcount());

            // The bar value is this row's percent divided by the largest view count across all
            // rows. getMax rescans the whole list for every row that is bound.
            holder.columnarView.setData((eventReportBean.getPercent() / getMax()));

            view = convertView;
        }
        return view;
    }

    /**
     * Starts from the first row's view count and keeps the largest count that parses. A count that
     * fails to parse is logged, and the previous row's value is compared again. An empty list or
     * an unparsable first row starts from 0. Example: counts "12", "30", "7" give 30.
     */
    public float getMax() {
        float max = 0;
        try {
            max = Float.valueOf(beanList.get(0).getViewcount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        float temp = 0;
        for (int i = 0; i < beanList.size(); i++) {
            try {
                temp = Float.valueOf(beanList.get(i).getViewcount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (temp > max) {
                max = temp;
            }
        }
        return max;
    }

    /**
     * Caches each inflated item's child views so that recycled views skip findViewById.
     */
    class ViewHolder {
        private TextView eventnameText;
        private TextView countText;
        private TextView titleText;
        private LinearLayout event_lyt;
        private ColumnarView columnarView;
    }


}
