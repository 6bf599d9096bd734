/*
 * Binds each work-bill bean in a list it shares with the fragment to one defect_list_item row.
 * Field labels come from BillUtil and depend on the program id given at construction, so one
 * adapter serves different bill kinds with different captions. Row views are inflated once and
 * their child views cached in a ViewHolder stored as the view's tag, then reused for recycled
 * rows.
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

public class WorkNewBillListViewAdapter extends BaseAdapter {

    private ArrayList<WorkNewBillSurveyBean> list;
    private Context context;
    private String pgmId;

    public WorkNewBillListViewAdapter(Context context, ArrayList<WorkNewBillSurveyBean> list,String pgmId) {
        this.context = context;
        this.list = list;
        this.pgmId = pgmId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows its empty view instead of calling
        // getView.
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
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.defect_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.elc_nam = (TextView) convertView.findViewById(R.id.elc_nam);
            viewHolder.lim_sta = (TextView) convertView.findViewById(R.id.lim_sta);
            viewHolder.sta_icon = convertView.findViewById(R.id.sta_icon);
            viewHolder.lim_sht = (TextView) convertView.findViewById(R.id.lim_sht);
            viewHolder.lim_typ = (TextView) convertView.findViewById(R.id.lim_typ);
            viewHolder.lim_dtm = (TextView) convertView.findViewById(R.id.lim_dtm);
            viewHolder.lim_typ_icon = convertView.findViewById(R.id.lim_typ_icon);
            // Every row uses the same icon, so it is set only when the row is first inflated and
            // not on reuse.
            viewHolder.lim_typ_icon.setBackgroundResource(R.drawable.user_icon);
            viewHolder.dtm_icon = convertView.findViewById(R.id.view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position is the adapter index, with no header views counted, so it indexes the shared
        // list directly.
        WorkNewBillSurveyBean entity = list.get(position);
        viewHolder.elc_nam.setText(BillUtil.getWorkIdLabel(pgmId)+ "："+entity.getTKP_SHT());
        viewHolder.lim_sta.setText(entity.getTTK_STA());
        viewHolder.lim_sht.setText(BillUtil.getWorkContentLabel(pgmId)+"："+ entity.getTTK_ADR());
        viewHolder.lim_typ.setText(BillUtil.getWorkUserLabel(pgmId)+"："+entity.getTTKPER_NAM());
        // An empty date sets the text to null so a recycled row does not keep the previous row's
        // date.
        if (TextUtils.isEmpty(entity.getPLAEND_DTM())) {
            viewHolder.lim_dtm.setText(null);
        } else {
            // Keeps only the first 17 characters and writes them back into the bean, so a
            // 19-character value is stored and shown as 17 characters and later binds of the same
            // row find it already shortened.
            if (entity.getPLAEND_DTM().length() >= 17) {
                entity.setPLAEND_DTM(entity.getPLAEND_DTM().substring(0, 17));
            }
            viewHolder.lim_dtm.setText(entity.getPLAEND_DTM().toString());
        }
        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs only when a row is inflated; sta_icon and
     * dtm_icon are looked up but not changed in getView.
     */
    class ViewHolder {
        TextView elc_nam;
        TextView lim_typ;
        TextView lim_sht;
        TextView lim_dtm;
        TextView lim_sta;
        View sta_icon;
        View dtm_icon;
        View lim_typ_icon;
    }
}
