/*
 * Binds trip request rows to list items. setBeans keeps a list reference and getView fills a
 * recycled item view for each position. TripListActivity passes its own rows list, so the two
 * share one list, and the activity's changes appear after the next notifyDataSetChanged.
 */
package net.telvonix.mdzhaj.ui.hr_trip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.hr_trip.bean.HRTripListBean;

/**
 * 出差申请列表的行：出差地点、流程状态、出差类型、起止时间、出差事由。
 */
public class TripListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 and nothing is drawn before the first setBeans.
     */
    private List<HRTripListBean> beans = new ArrayList<HRTripListBean>();

    public TripListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 持有传入的列表本身，调用方之后追加的行在下次刷新时一并显示
     */
    public void setBeans(List<HRTripListBean> beans) {
        // A null argument becomes a new empty list, so getCount and getItem need no null checks.
        this.beans = beans == null ? new ArrayList<HRTripListBean>() : beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public HRTripListBean getItem(int position) {
        // position must lie in 0 to getCount()-1, because it indexes the held list directly.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. One is inflated, and its six
        // TextViews are cached in a ViewHolder stored as the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hr_trip_list_item, parent, false);
            holder.addressTxt = (TextView) convertView.findViewById(R.id.hr_trip_item_address);
            holder.staTxt = (TextView) convertView.findViewById(R.id.hr_trip_item_wf_sta);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.hr_trip_item_type);
            holder.beginTxt = (TextView) convertView.findViewById(R.id.hr_trip_item_begin);
            holder.endTxt = (TextView) convertView.findViewById(R.id.hr_trip_item_end);
            holder.reasonTxt = (TextView) convertView.findViewById(R.id.hr_trip_item_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HRTripListBean bean = getItem(position);
        // The bean's getters turn null into "", so a missing field shows as blank text.
        holder.addressTxt.setText(bean.getTrip_address());
        holder.staTxt.setText(bean.getWf_sta());
        holder.typeTxt.setText(bean.getTrip_typ());
        holder.beginTxt.setText(bean.getPlan_begin_dtm());
        holder.endTxt.setText(bean.getPlan_end_dtm());
        holder.reasonTxt.setText(bean.getTrip_reason());
        return convertView;
    }

    static class ViewHolder {
        TextView addressTxt, staTxt, typeTxt, beginTxt, endTxt, reasonTxt;
    }
}
