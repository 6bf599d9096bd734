/*
 * Backs a list of selectable rows: each SelectInfo supplies a name, a position text and a check
 * flag shown as a CheckBox. setList swaps in the list and asks the list view to redraw, and until
 * it is called the adapter reports no rows. Rows reuse recycled views through a ViewHolder kept in
 * each view's tag.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.SelectInfo;

public class SelectAdapter extends BaseAdapter {
    private List<SelectInfo> data;
    private Context context;

    public SelectAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setList(List<SelectInfo> list) {
        // The caller's list is held by reference, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before setList.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A new row is inflated only when no recycled view is offered; its child views are looked
        // up once and cached in the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.select_adapter_item2, null);
            mHolder.operateteam_item_arrow = (TextView) convertView
                    .findViewById(R.id.select_item_arrow);
            mHolder.operateteam_item_ck = (CheckBox) convertView
                    .findViewById(R.id.select_item_ck);
            mHolder.operateteam_item_name = (TextView) convertView
                    .findViewById(R.id.select_item_name);
            mHolder.operateteam_item_position = (TextView) convertView
                    .findViewById(R.id.select_item_position);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // The box is ticked only when check is exactly "1"; "0" or any other text leaves it clear.
        mHolder.operateteam_item_ck.setChecked(data.get(position).check
                .equals("1"));
        mHolder.operateteam_item_name.setText(data.get(position).name);
        mHolder.operateteam_item_position
                .setText(data.get(position).position);
        return convertView;
    }

    class ViewHolder {
        public TextView operateteam_item_name;
        public TextView operateteam_item_position;
        public CheckBox operateteam_item_ck;
        public TextView operateteam_item_arrow;
    }
}
