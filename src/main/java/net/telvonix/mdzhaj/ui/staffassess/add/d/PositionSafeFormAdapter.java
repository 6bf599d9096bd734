/*
 * Lays out one editable form row per position safety record in a list, with task, safety risk and
 * control text fields plus a numbered title and a delete link. Each bind attaches fresh text
 * watchers that write every keystroke straight into the row's bean, so the adapter's object list
 * always holds the current input for the activity to read. The isEdit flag given at construction
 * enables or disables all three fields and decides whether the delete link can appear.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.d;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.staffassess.add.PositionSafeListBean;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class PositionSafeFormAdapter extends IBaseAdapter<PositionSafeListBean.RowsBean> {

    Activity activity;
    boolean isEdit;

    /**
     * The Activity is stored but not read anywhere in this adapter; isEdit is fixed for the
     * adapter's lifetime.
     */
    public PositionSafeFormAdapter(Activity activity, boolean isEdit) {
        isForceShowEmpty = false;
        this.activity = activity;
        this.isEdit = isEdit;
    }

    @Override
    public View getItemView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the child views only for a new row view; recycled views reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_position_safe_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.taskTxt = (EditText) convertView.findViewById(R.id.task);
            holder.saferiskTxt = (EditText) convertView.findViewById(R.id.saferisk);
            holder.controlTxt = (EditText) convertView.findViewById(R.id.control);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PositionSafeListBean.RowsBean p = getItem(position);
        // A recycled view still carries the watcher bound to the bean it showed before, so it is
        // detached first; otherwise typing here would also overwrite that older bean's task.
        if (holder.textWatcher1 != null) {
            holder.taskTxt.removeTextChangedListener(holder.textWatcher1);
        }
        // The watcher captures the bean for this position, so edits go to the row currently shown
        // in this view.
        holder.textWatcher1 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                p.setTask(s.toString());
            }
        };
        holder.taskTxt.addTextChangedListener(holder.textWatcher1);

        if (holder.textWatcher2 != null) {
            holder.saferiskTxt.removeTextChangedListener(holder.textWatcher2);
        }
        holder.textWatcher2 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                p.setSaferisk(s.toString());
            }
        };
        holder.saferiskTxt.addTextChangedListener(holder.textWatcher2);

        if (holder.textWatcher3 != null) {
            holder.controlTxt.removeTextChangedListener(holder.textWatcher3);
        }
        holder.textWatcher3 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                p.setControl(s.toString());
            }
        };
        holder.controlTxt.addTextChangedListener(holder.textWatcher3);

        // Titles count from one, so position 0 is formatted with 1 and position 2 with 3.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.item_title, position + 1));
        // The watchers are already attached here, so these setText calls also fire
        // afterTextChanged and write the same values back into the bean.
        holder.taskTxt.setText(p.getTask());
        holder.saferiskTxt.setText(p.getSaferisk());
        holder.controlTxt.setText(p.getControl());
        // Delete shows only in edit mode and only for rows whose mxno is null or empty, such as
        // the blank rows the activity's add button appends.
        holder.formDeleteTxt.setVisibility(TextUtils.isEmpty(p.getMxno()) && isEdit ? View.VISIBLE : View.GONE);
        // A new listener on every bind keeps the captured position in step with recycled views.
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        holder.taskTxt.setEnabled(isEdit);
        holder.saferiskTxt.setEnabled(isEdit);
        holder.controlTxt.setEnabled(isEdit);
        return convertView;
    }

    /**
     * Removes the row at the position captured when the view was bound, via the base adapter's
     * removeObject.
     */
    class ItemSelectListener implements View.OnClickListener {
        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only clicks whose view id is form_delete_text remove a row; any other id does
            // nothing.
            switch (v.getId()) {
                case R.id.form_delete_text:
                    removeObject(position);
                    break;
            }

        }
    }

    /**
     * Besides the child views, keeps the watcher currently attached to each EditText so the next
     * bind can detach it.
     */
    private class ViewHolder {
        TextView formTitleTxt;
        TextView formDeleteTxt;
        EditText taskTxt;
        EditText saferiskTxt;
        EditText controlTxt;
        TextWatcher textWatcher1;
        TextWatcher textWatcher2;
        TextWatcher textWatcher3;
    }
}
