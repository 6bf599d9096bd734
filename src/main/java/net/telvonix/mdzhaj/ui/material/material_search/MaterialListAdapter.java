/*
 * Backs the material search result list. setList swaps in a new backing list and asks the list
 * view to redraw. getCount and getItem read from that list. getView binds each item's name, code
 * and specification into row views that are recycled through a ViewHolder kept in each view's tag.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;

/**
 * 物资查询-列表适配器，一行显示物资名称、物资编码和规格型号
 */
public class MaterialListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 before setList is first called.
     */
    private List<MaterialListItemBean> list = new ArrayList<>();

    public MaterialListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 保存传入的列表本身并刷新；null 视为空列表。
     */
    public void setList(List<MaterialListItemBean> list) {
        this.list = list == null ? new ArrayList<MaterialListItemBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MaterialListItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points to a different item after setList
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its three text
        // views are looked up once and cached in the tag; otherwise the cached holder is read back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_material_list_item, parent, false);
            holder.ptsnamTxt = (TextView) convertView.findViewById(R.id.activity_material_list_item_ptsnam);
            holder.partidTxt = (TextView) convertView.findViewById(R.id.activity_material_list_item_partid);
            holder.parspedscTxt = (TextView) convertView.findViewById(R.id.activity_material_list_item_parspedsc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so a reused row keeps nothing from the item it
        // showed before.
        MaterialListItemBean item = list.get(position);
        holder.ptsnamTxt.setText(item.ptsnam);
        holder.partidTxt.setText(item.partid);
        holder.parspedscTxt.setText(item.parspedsc);
        return convertView;
    }

    class ViewHolder {
        TextView ptsnamTxt;//物资名称
        TextView partidTxt;//物资编码
        TextView parspedscTxt;//规格型号
    }
}
