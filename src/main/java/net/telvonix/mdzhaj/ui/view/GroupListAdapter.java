/*
 * Backs a list of group rows. setBeanList swaps in the data and triggers a redraw, and getView
 * fills one recycled or newly inflated row with that group's name.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.GroupBean;

/**
 * 群组列表适配器：每行显示一个群组的名称
 */
public class GroupListAdapter extends BaseAdapter {

    private final Context context;
    private List<GroupBean.RowsBean> beanList = new ArrayList<>();

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is kept as is, null shows an empty list.
     */
    public void setBeanList(List<GroupBean.RowsBean> beanList) {
        this.beanList = beanList == null ? new ArrayList<GroupBean.RowsBean>() : beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public GroupBean.RowsBean getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is and only its text is rewritten below, so any field
            // added to the row must also be set on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.group_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.group_list_item_name);
        name.setText(getItem(position).getName());
        return convertView;
    }
}
