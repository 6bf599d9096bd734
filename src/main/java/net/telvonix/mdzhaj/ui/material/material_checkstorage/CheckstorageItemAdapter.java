/*
 * Shows stocktaking line items with the book quantity read-only and an editable counted quantity
 * that is written straight back into each bean. Every bind rewires the row's EditText to the bean
 * at that position. Edits typed in the list and values set elsewhere and followed by
 * notifyDataSetChanged therefore both end up in pdqty, which the detail screen later submits. The
 * marked row is tinted the same way as in the bill item adapter.
 */
package net.telvonix.mdzhaj.ui.material.material_checkstorage;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.material.StorageBillItemBean;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

/**
 * 盘点明细适配器：账面数量只读，盘点数量可输入并直接写回明细。
 */
public class CheckstorageItemAdapter extends IBaseAdapter<StorageBillItemBean> {

    /**
     * Index of the row tinted after a scan; -1 tints none.
     */
    private int markedPosition = -1;

    /**
     * 标出第 position 行（扫码找到的物资），-1 表示不标。
     */
    public void setMarkedPosition(int position) {
        markedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_checkstorage_item, parent, false);
            holder.ptsnamTxt = (TextView) convertView.findViewById(R.id.item_check_ptsnam);
            holder.partidTxt = (TextView) convertView.findViewById(R.id.item_check_partid);
            holder.specTxt = (TextView) convertView.findViewById(R.id.item_check_parspedsc);
            holder.qtyTxt = (TextView) convertView.findViewById(R.id.item_check_qty);
            holder.pdqtyEdit = (EditText) convertView.findViewById(R.id.item_check_pdqty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StorageBillItemBean bean = getItem(position);
        holder.ptsnamTxt.setText(bean.ptsnam);
        holder.partidTxt.setText(bean.partid);
        holder.specTxt.setText(bean.parspedsc);
        holder.qtyTxt.setText(bean.qty + (bean.uninam == null ? "" : bean.uninam));
        // 先摘掉复用行上一次的监听，否则 setText 会写进上一行的明细
        if (holder.watcher != null) {
            holder.pdqtyEdit.removeTextChangedListener(holder.watcher);
        }
        // This runs while no watcher is attached, so loading the stored value does not write it
        // back; a null pdqty shows an empty field.
        holder.pdqtyEdit.setText(bean.pdqty);
        // A fresh watcher per bind captures the final bean of this position, so typing in the row
        // always updates the item now shown in it.
        holder.watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.pdqty = s.toString();
            }
        };
        holder.pdqtyEdit.addTextChangedListener(holder.watcher);
        convertView.setBackgroundColor(parent.getResources().getColor(position == markedPosition ? R.color.material_marked_bg : R.color.white));
        return convertView;
    }

    class ViewHolder {
        TextView ptsnamTxt;//物资名称
        TextView partidTxt;//物资编码
        TextView specTxt;//规格型号
        TextView qtyTxt;//账面数量
        EditText pdqtyEdit;//盘点数量
        /**
         * The watcher currently attached to pdqtyEdit, kept so that the next bind can remove it.
         */
        SimpleTextWatcher watcher;
    }
}
