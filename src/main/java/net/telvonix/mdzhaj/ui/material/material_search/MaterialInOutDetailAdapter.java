/*
 * Binds a list of InOutDetailBean records to rows that show date, quantity, price and amount. The
 * list is handed in through setList, which keeps the caller's reference and calls
 * notifyDataSetChanged. A label of the form "lysurid - cstnam" appears only when both values are
 * non-empty. Row views are reused through a ViewHolder kept in each view's tag.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;

/**
 * 物资查询-出入库明细列表适配器
 */

public class MaterialInOutDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays null until setList is called. getCount reports 0 in the meantime, so the list asks for
     * no rows yet.
     */
    private List<InOutDetailBean> data = null;

    public MaterialInOutDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself instead of copying it, so later changes to the caller's list
     * show up after the next notifyDataSetChanged.
     */
    public void setList(List<InOutDetailBean> list) {
        this.data = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_material_inout_detail_list_item, null);
            holder = new ViewHolder();
            holder.dat = (TextView) convertView.findViewById(R.id.activity_material_inout_detail_list_item_dat);
            holder.qty = (TextView) convertView.findViewById(R.id.activity_material_inout_detail_list_item_qty);
            holder.purprc = (TextView) convertView.findViewById(R.id.activity_material_inout_detail_list_item_purprc);
            holder.jeatm = (TextView) convertView.findViewById(R.id.activity_material_inout_detail_list_item_jeatm);
            holder.label = (TextView) convertView.findViewById(R.id.activity_material_inout_detail_list_item_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Indexes data directly. This is reached only when getCount is above 0, which requires
        // setList to have supplied a list.
        InOutDetailBean item = data.get(position);
        holder.dat.setText(item.getDat());
        holder.qty.setText(item.getQty());
        holder.purprc.setText(item.getPurprc());
        holder.jeatm.setText(item.getJeatm());
        // Both parts must be non-empty. Otherwise the label is hidden and also cleared, so a
        // recycled row never keeps the previous record's text. For example, "A" and "B" show "A -
        // B", while "A" with an empty cstnam hides the label.
        if (TextUtils.isEmpty(item.getLysurid()) || TextUtils.isEmpty(item.getCstnam())) {
            holder.label.setVisibility(View.GONE);
            holder.label.setText("");
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(item.getLysurid() + " - " + item.getCstnam());
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView dat;
        private TextView qty;
        private TextView purprc;
        private TextView jeatm;
        private TextView label;
    }
}
