/*
 * Shows NameValueBean options, each with a check mark, in a multi-select list. The adapter keeps
 * no check state of its own. getView reads each bean's isChecked flag, so a changed flag appears
 * on the next redraw.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 下拉框多选界面的列表适配器：每行显示选项名称和勾选状态
 */
public class MultiSelectAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so getCount is 0 until setList is called.
     */
    private List<NameValueBean> list = new ArrayList<>();

    public MultiSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list itself is kept, so check flags toggled on its beans show after notifyDataSetChanged.
     */
    public void setList(List<NameValueBean> list) {
        this.list = list == null ? new ArrayList<NameValueBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NameValueBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is passed in. A recycled row gets both
            // its name and its icon rewritten, so no earlier check state carries over into it.
            convertView = LayoutInflater.from(context).inflate(R.layout.multi_select_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.multi_select_item_name);
        ImageView check = (ImageView) convertView.findViewById(R.id.multi_select_item_check);
        NameValueBean bean = getItem(position);
        name.setText(bean.getName());
        // Checked rows show ena, the others enb, as in the bottom multi choice popup.
        check.setImageResource(bean.getIsChecked() ? R.drawable.ena : R.drawable.enb);
        return convertView;
    }
}
