/*
 * Renders each detail row as a numbered label, a delete control shown only in edit mode, and a
 * text field whose edits are written straight into the row's content. Views are recycled through a
 * ViewHolder kept in each view's tag. Delete clicks are passed by position to the listener that
 * the activity registers.
 */
package net.telvonix.mdzhaj.ui.monthhandlework.info;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class MonthHandleWorkItemAdapter extends IBaseAdapter<ItemBean.RowsBean> {
    private Context context;
    private boolean isEdit = true;

    public MonthHandleWorkItemAdapter(Context context,boolean isEdit) {
        this.context = context;
        this.isEdit = isEdit;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    /**
     * When no listener is set, delete clicks do nothing.
     */
    private OnItemDeleteListener onItemDeleteListener;

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monthhandlework_item, parent, false);
            holder.item_label = (TextView) convertView.findViewById(R.id.item_label);
            holder.delete_lnr = (LinearLayout) convertView.findViewById(R.id.delete_lnr);
            holder.content = (EditText) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ItemBean.RowsBean bean = objects.get(position);
        // The label is 1-based: position 0 shows " 明细 (1)".
        holder.item_label.setText(" 明细 (" + (position + 1) + ")");
        holder.delete_lnr.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        holder.delete_lnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDeleteListener != null) {
                    // Passes the position this view was bound with. The receiver has to check it
                    // against the current list.
                    onItemDeleteListener.onDelete(position);
                }
            }
        });

        // A recycled view still has the watcher for its previous row. Removing it before setText
        // stops the new row's text from being written into that earlier row's bean.
        holder.content.removeTextChangedListener(holder.contentWatcher);
        holder.content.setText(bean.content);
        // The new watcher is bound to this position's bean, so every keystroke updates
        // bean.content directly.
        holder.contentWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bean.content = s.toString();
            }
        };
        holder.content.addTextChangedListener(holder.contentWatcher);

        return convertView;
    }


    /**
     * contentWatcher is kept here so the next bind can detach it.
     */
    class ViewHolder {
        TextView item_label;
        LinearLayout delete_lnr;
        EditText content;
        TextWatcher contentWatcher;
    }

    interface OnItemDeleteListener {
        void onDelete(int pos);
    }
}
