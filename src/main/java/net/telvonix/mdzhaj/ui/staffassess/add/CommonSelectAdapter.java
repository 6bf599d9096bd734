/*
 * Shows each AnswerBean as a checkbox row with its name. Each box's state comes from the bean's
 * ischeck flag when the row is bound. User toggles are reported to an OnDataChangedListener as add
 * or remove events carrying the row position and answer number. The adapter never writes to the
 * beans itself, so the listener's owner decides what a toggle changes.
 */
package net.telvonix.mdzhaj.ui.staffassess.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.staffassess.add.e.OnDataChangedListener;

public class CommonSelectAdapter extends IBaseAdapter<AnswerBean> {

    /**
     * When false, rows still show their state but the checkboxes cannot be clicked.
     */
    private boolean isEdit = true;

    private OnDataChangedListener listener;

    public CommonSelectAdapter(Context context, boolean isEdit, OnDataChangedListener listener) {
        // isForceShowEmpty belongs to the base adapter and is turned off here.
        this.isForceShowEmpty = false;
        this.isEdit = isEdit;
        this.context = context;
        this.listener = listener;
    }

    List<String> checkedMxs = new ArrayList<>();

    Context context;

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated once and its view lookups are cached in a ViewHolder tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.common_select_adapter_item, parent, false);

            holder.operateteam_item_ck = (CheckBox) convertView.findViewById(R.id.select_item_ck);
            holder.operateteam_item_name = (TextView) convertView.findViewById(R.id.select_item_name);
            holder.operateteam_item_position = (TextView) convertView.findViewById(R.id.select_item_position);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AnswerBean bean = getItem(position);

        // 先移除复用视图上的旧监听，避免设置选中状态时回调到其他条目
        holder.operateteam_item_ck.setOnCheckedChangeListener(null);
        // Only "1" counts as checked; null or any other value leaves the box clear.
        holder.operateteam_item_ck.setChecked("1".equals(bean.getIscheck()));
        holder.operateteam_item_name.setText(bean.getAnswername());
        // setClickable(false) blocks taps when the list is read-only.
        holder.operateteam_item_ck.setClickable(isEdit);
        // The new listener captures this row's position and bean, so events describe the row as
        // currently bound. With a null listener, toggles only change the box.
        holder.operateteam_item_ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (listener != null) {
                        listener.onAddChanged(position, bean.getAnswerno());
                    }
                } else {
                    if (listener != null) {
                        listener.onRemoveChanged(position, bean.getAnswerno());
                    }
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public CheckBox operateteam_item_ck;
        public TextView operateteam_item_name;
        public TextView operateteam_item_position;
    }
}
