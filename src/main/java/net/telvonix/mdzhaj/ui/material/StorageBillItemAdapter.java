/*
 * Renders each bill line item into a reused row view and tints one row chosen by the caller.
 * Callers fill the rows through the base adapter and call setMarkedPosition after a scan match.
 * getItemView reads markedPosition on every bind, so the highlight follows the index, not the
 * bean.
 */
package net.telvonix.mdzhaj.ui.material;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;

/**
 * 出入库单物资明细适配器，扫码找到的物资行以底色标出。
 */
public class StorageBillItemAdapter extends IBaseAdapter<StorageBillItemBean> {

    /**
     * Adapter index of the highlighted row; -1 matches no row because positions start at 0.
     */
    private int markedPosition = -1;

    /**
     * 标出第 position 行，-1 表示不标。
     */
    public void setMarkedPosition(int position) {
        markedPosition = position;
        // Rebinds the visible rows so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_bill_item, parent, false);
            holder.ptsnamTxt = (TextView) convertView.findViewById(R.id.item_bill_ptsnam);
            holder.partidTxt = (TextView) convertView.findViewById(R.id.item_bill_partid);
            holder.specTxt = (TextView) convertView.findViewById(R.id.item_bill_parspedsc);
            holder.qtyTxt = (TextView) convertView.findViewById(R.id.item_bill_qty);
            holder.prcTxt = (TextView) convertView.findViewById(R.id.item_bill_prc);
            holder.amtTxt = (TextView) convertView.findViewById(R.id.item_bill_jeamt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StorageBillItemBean bean = getItem(position);
        holder.ptsnamTxt.setText(bean.ptsnam);
        holder.partidTxt.setText(bean.partid);
        holder.specTxt.setText(bean.parspedsc);
        // Quantity and unit are joined with no space, so qty "5" with uninam "个" shows "5个"; a
        // null unit adds nothing.
        holder.qtyTxt.setText(bean.qty + (bean.uninam == null ? "" : bean.uninam));
        holder.prcTxt.setText(bean.prc);
        holder.amtTxt.setText(bean.jeamt);
        // Both branches set a colour because rows are recycled; setting only the marked colour
        // would leave the tint on a reused row that now holds another item.
        convertView.setBackgroundColor(parent.getResources().getColor(position == markedPosition ? R.color.material_marked_bg : R.color.white));
        return convertView;
    }

    class ViewHolder {
        TextView ptsnamTxt;//物资名称
        TextView partidTxt;//物资编码
        TextView specTxt;//规格型号
        TextView qtyTxt;//数量
        TextView prcTxt;//单价
        TextView amtTxt;//金额
    }
}
