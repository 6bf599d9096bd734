/*
 * Fills list rows with work-ticket summaries using the view-holder pattern. Captions for the
 * number, content and responsible person come from BillUtil according to the pgmId given at
 * construction. The list is held by reference, so changes to it show after the adapter is
 * notified.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.workbill.WorkBillSurveyBean;

public class WorkBillListViewAdapter extends BaseAdapter {

    private ArrayList<WorkBillSurveyBean> list;
    private Context context;
    private String pgmId;

    public WorkBillListViewAdapter(Context context, ArrayList<WorkBillSurveyBean> list,String pgmId) {
        this.context = context;
        this.list = list;
        this.pgmId = pgmId;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked to read it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_defect_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.elc_nam = (TextView) convertView.findViewById(R.id.elc_nam);
            viewHolder.lim_sta = (TextView) convertView.findViewById(R.id.lim_sta);
            viewHolder.sta_icon = convertView.findViewById(R.id.sta_icon);
            viewHolder.lim_sht = (TextView) convertView.findViewById(R.id.lim_sht);
            viewHolder.lim_typ = (TextView) convertView.findViewById(R.id.lim_typ);
            viewHolder.lim_dtm = (TextView) convertView.findViewById(R.id.lim_dtm);
            viewHolder.lim_typ_icon = convertView.findViewById(R.id.lim_typ_icon);
            // Every row shows the same person icon, so its background is set only once, when the
            // row is created.
            viewHolder.lim_typ_icon.setBackgroundResource(R.drawable.user_icon);
            viewHolder.dtm_icon = convertView.findViewById(R.id.view);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows reuse their holder, so every field below must be set on each call or
            // it will keep the previous row's value.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WorkBillSurveyBean bean = list.get(position);
        // Each caption is joined to its value with a full-width colon. For pgmId "B1WOM00072", the
        // first line reads 抢修单号 followed by the ticket number.
        viewHolder.elc_nam.setText(BillUtil.getWorkIdLabel(pgmId) + "：" + bean.getTKP_SHT());
        viewHolder.lim_sta.setText(bean.getTTK_STA());
        viewHolder.lim_sht.setText(BillUtil.getWorkContentLabel(pgmId) + "：" + bean.getTTK_ADR());
        viewHolder.lim_typ.setText(BillUtil.getWorkUserLabel(pgmId) + "：" + bean.getTTKPER_NAM());
        // Both a null and an empty end time clear the text and hide the icon. Clearing explicitly
        // keeps a recycled row from showing the old time.
        if (TextUtils.isEmpty(bean.getPLAEND_DTM())) {
            viewHolder.lim_dtm.setText(null);
            viewHolder.dtm_icon.setVisibility(View.GONE);
        } else {
            // Values longer than 17 characters are cut to their first 17. The cut value is written
            // back into the bean, so later calls see the shortened text. A 20-character value
            // keeps characters 0 to 16.
            if (bean.getPLAEND_DTM().length() >= 17) {
                bean.setPLAEND_DTM(bean.getPLAEND_DTM().substring(0, 17));
            }
            viewHolder.lim_dtm.setText(bean.getPLAEND_DTM());
            // The icon is made visible again because a recycled row may have had it hidden.
            viewHolder.dtm_icon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        View sta_icon;
        TextView lim_sta;
        TextView elc_nam;
        TextView lim_sht;
        TextView lim_typ;
        TextView lim_dtm;
        View lim_typ_icon;
        View dtm_icon;
    }
}
