/*
 * Builds one list row per overtime application for HROverWorkListActivity, showing the type,
 * workflow status, start and end times, the hours-and-days amount, and the reason. The activity
 * calls setBeans with its own rows list after each response, and getView reads from that list
 * through getItem. Row views are inflated once and then reused through a ViewHolder kept in the
 * view's tag.
 */
package net.telvonix.mdzhaj.ui.hr_overwork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.hr_overwork.bean.HROverWorkListBean;

/**
 * 加班申请列表的行：加班类型、流程状态、起止时间、时长、加班事由。
 */
public class HROverWorkListAdapter extends BaseAdapter {

    private Context context;
    private List<HROverWorkListBean> beans = new ArrayList<HROverWorkListBean>();

    public HROverWorkListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 持有传入的列表本身，调用方之后追加的行在下次刷新时一并显示
     */
    public void setBeans(List<HROverWorkListBean> beans) {
        // A null list becomes a fresh empty list, so getCount and getItem never dereference null.
        this.beans = beans == null ? new ArrayList<HROverWorkListBean>() : beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public HROverWorkListBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only when no recycled view is offered; a recycled view
        // already carries its holder in its tag, so setTag and getTag must stay paired.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hr_overwork_list_item, parent, false);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.hr_overwork_item_type);
            holder.staTxt = (TextView) convertView.findViewById(R.id.hr_overwork_item_wf_sta);
            holder.beginTxt = (TextView) convertView.findViewById(R.id.hr_overwork_item_begin);
            holder.endTxt = (TextView) convertView.findViewById(R.id.hr_overwork_item_end);
            holder.amountTxt = (TextView) convertView.findViewById(R.id.hr_overwork_item_amount);
            holder.reasonTxt = (TextView) convertView.findViewById(R.id.hr_overwork_item_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HROverWorkListBean bean = getItem(position);
        holder.typeTxt.setText(bean.getTyp_nam());
        holder.staTxt.setText(bean.getWf_sta());
        holder.beginTxt.setText(bean.getBegin_dtm());
        holder.endTxt.setText(bean.getEnd_dtm());
        // The hours and days strings are joined as they arrive, so "8" and "1" display as "8 小时 /
        // 1 天"; empty values leave blanks around the units because the bean getters return "" for
        // null.
        holder.amountTxt.setText(bean.getApp_hours_amt() + " 小时 / " + bean.getApp_day_amt() + " 天");
        holder.reasonTxt.setText(bean.getExtra_reason());
        return convertView;
    }

    static class ViewHolder {
        TextView typeTxt, staTxt, beginTxt, endTxt, amountTxt, reasonTxt;
    }
}
