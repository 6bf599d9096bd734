/*
 * Binds leave items to list rows and reuses each row view through a holder. The four text views
 * are looked up only when a row is first inflated.
 */
package net.telvonix.mdzhaj.ui.vacation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.responseBean.VacationItemBean;

/**
 * 请假列表的行：假期类型、状态、详细说明、申请时间。持有界面的列表本身，界面改动后 notifyDataSetChanged。
 */
public class VacationListAdapter extends BaseAdapter {

    private Context context;
    private List<VacationItemBean> list;

    public VacationListAdapter(Context context, List<VacationItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the shared list on every call, so the count follows changes the owner makes before
        // notifying.
        return list.size();
    }

    @Override
    public VacationItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable once rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it, look up its views once and store them as
        // the tag. A recycled row gets its views from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vacation_list_item, parent, false);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.vacation_item_type);
            holder.statusTxt = (TextView) convertView.findViewById(R.id.vacation_item_status);
            holder.explainTxt = (TextView) convertView.findViewById(R.id.vacation_item_explain);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.vacation_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VacationItemBean bean = getItem(position);
        holder.typeTxt.setText(bean.vactypename);
        holder.statusTxt.setText(bean.status);
        holder.explainTxt.setText(bean.detailexplain);
        holder.dateTxt.setText(bean.appdtm);
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        TextView typeTxt, statusTxt, explainTxt, dateTxt;
    }
}
