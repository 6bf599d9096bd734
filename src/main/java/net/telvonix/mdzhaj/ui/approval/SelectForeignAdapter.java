/*
 * Backs a list of foreign-key choices, each row showing a check box, a name and a code. The caller
 * hands in its own list through setList and changes the check flags itself. getView only reflects
 * those flags and keeps no selection state of its own. Rows are recycled through a holder stored
 * in each view's tag.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.SelectInfo1;

/**
 * 外键选择列表：每行显示选中状态、名称和编号
 */
public class SelectForeignAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setList is called; getCount then reports 0, so the list asks for no rows.
     */
    private List<SelectInfo1> data;

    public SelectForeignAdapter(Context context) {
        this.context = context;
    }

    /**
     * 保存列表引用，不复制；原列表改动后调用 setList 或 notifyDataSetChanged 刷新
     */
    public void setList(List<SelectInfo1> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the SelectInfo1 typed as Object; callers cast it.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout_ attributes on the root of selectforeign_item
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.selectforeign_item, null);
            holder.check = (CheckBox) convertView.findViewById(R.id.selectforeign_item_check);
            holder.name = (TextView) convertView.findViewById(R.id.selectforeign_item_name);
            holder.no = (TextView) convertView.findViewById(R.id.selectforeign_item_no);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectInfo1 info = data.get(position);
        // Set on every bind, because a recycled check box still shows the state of its previous
        // row.
        holder.check.setChecked(info.check);
        holder.name.setText(info.name);
        // 编号与名称相同时不重复显示
        if (TextUtils.isEmpty(info.no) || TextUtils.equals(info.no, info.name)) {
            // Visibility is set on both branches, so a recycled row that hid the code shows it
            // again. Name Pump with no P01 shows P01; with no Pump, the code is hidden.
            holder.no.setVisibility(View.GONE);
        } else {
            holder.no.setVisibility(View.VISIBLE);
            holder.no.setText(info.no);
        }
        return convertView;
    }

    class ViewHolder {
        CheckBox check;
        TextView name;
        TextView no;
    }
}
