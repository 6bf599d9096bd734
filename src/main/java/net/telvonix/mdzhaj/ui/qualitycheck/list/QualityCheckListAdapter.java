/*
 * Turns each QualityCheckListBean.RowsBean row into a list item showing content, status, doer,
 * done time, description and confirmation type. It relies on IBaseAdapter for the data list and
 * getItem, and uses the view-holder pattern so inflation and findViewById run only when a row view
 * is first created.
 */
package net.telvonix.mdzhaj.ui.qualitycheck.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

/**
 * 质检点验收适配器
 */
public class QualityCheckListAdapter extends IBaseAdapter<QualityCheckListBean.RowsBean> {
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated with the
        // parent passed but not attached, letting the list position it.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quality_check_list_item, parent, false);
            holder.qualityContent = (TextView) convertView.findViewById(R.id.item_content);//质检点验收主题
            holder.checkState = (TextView) convertView.findViewById(R.id.item_flow_stanam);//质检点验收状态
            holder.doneuser = (TextView) convertView.findViewById(R.id.item_done_user);//实施人
            holder.donetime = (TextView) convertView.findViewById(R.id.item_done_time);//实施时间
            holder.dec = (TextView) convertView.findViewById(R.id.item_desc);//质检点验收描述
            holder.confirmflgnam = (TextView) convertView.findViewById(R.id.item_confirmflgnam);//质检点验收类型

            // The holder rides on the view's tag so that a recycled row skips the lookups above.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, including for recycled views, so no text from a
        // previous row survives; a null value from the bean shows as empty text.
        QualityCheckListBean.RowsBean bean = getItem(position);
        holder.qualityContent.setText(bean.getContent());
        // The raw status goes through SplitUtil.getNameBy1 before display; the fragment uses
        // SplitUtil.getIdBy1 on the same value when opening the detail screen.
        holder.checkState.setText(SplitUtil.getNameBy1(bean.getStatus()));
        holder.doneuser.setText(bean.getDonename());
        holder.donetime.setText(bean.getDonetime());
        holder.dec.setText(bean.getDec());
        holder.confirmflgnam.setText(bean.getConfirmflgnam());
        return convertView;
    }

    class ViewHolder{
        TextView qualityContent;    //质检点验收主题
        TextView checkState;    //质检点验收状态
        TextView doneuser;  //实施人
        TextView donetime;  // 实施时间
        TextView dec;   //描述
        TextView confirmflgnam; //质检点验收类型
    }
}
