/*
 * Binds bill summaries (number, date, warehouse, handler and amount) into recycled list rows and
 * hides the amount block when a bill has none. The stocktaking list screen fills it page by page
 * and reads the rows back for item clicks and scans.
 */
package net.telvonix.mdzhaj.ui.material;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 出入库单、盘点单列表适配器，没有金额的单据不显示金额一行。
 */
public class StorageBillListAdapter extends IBaseAdapter<StorageBillBean> {

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_bill_list_item, parent, false);
            holder.billidTxt = (TextView) convertView.findViewById(R.id.item_bill_id);
            holder.dtmTxt = (TextView) convertView.findViewById(R.id.item_bill_dtm);
            holder.whsnamTxt = (TextView) convertView.findViewById(R.id.item_bill_whsnam);
            holder.usernamTxt = (TextView) convertView.findViewById(R.id.item_bill_usernam);
            // Kept as a plain View so the whole amount container can be hidden, not just its text.
            holder.amtLayout = convertView.findViewById(R.id.item_bill_amt_layout);
            holder.amtTxt = (TextView) convertView.findViewById(R.id.item_bill_amt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StorageBillBean bean = getItem(position);
        holder.billidTxt.setText(bean.billid);
        holder.dtmTxt.setText(bean.billdtm);
        holder.whsnamTxt.setText(bean.whsnam);
        holder.usernamTxt.setText(bean.usernam);
        // A null or empty amount uses GONE, so the block takes no space; both states are set
        // because a recycled row may come from a bill in the other state.
        holder.amtLayout.setVisibility(bean.jeamt == null || bean.jeamt.length() == 0 ? View.GONE : View.VISIBLE);
        // The text is set even when hidden, so a reused row never keeps the previous bill's
        // amount.
        holder.amtTxt.setText(bean.jeamt);
        return convertView;
    }

    class ViewHolder {
        TextView billidTxt;//单据号
        TextView dtmTxt;//日期
        TextView whsnamTxt;//仓库
        TextView usernamTxt;//经办人
        View amtLayout;
        TextView amtTxt;//金额
    }
}
