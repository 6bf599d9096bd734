/*
 * Binds each weekly work Row to an item view with an editable content box, tappable type and major
 * fields and a delete button. Typing writes directly into the bound Row through a TextWatcher kept
 * on the ViewHolder, so the adapter's list is what the activity later saves. Type and major taps
 * go out through ItemBottomClickListener with the row position, and deletion goes out with the
 * row's key after the row is removed. Recycled views are rebound on each call.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentweekly;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class DepartmentWorkContentAdapter extends IBaseAdapter<DepartmentWeeklyBean.Row> {
    Activity activity;
    private DepartmentWorkContentAdapter.ItemBottomClickListener itemBottomClickListener = null;
    public String Type = "";

    /**
     * The position passed in is the one captured when the view was last bound. deleteItem receives
     * the removed row's childpkvalue, which is empty for rows never saved.
     */
    public interface ItemBottomClickListener {

        void deleteItem(String pk);

        void typeClick(TextView tv, int currPos);

        void majorClick(TextView tv, int currPos);
    }

    public DepartmentWorkContentAdapter(Activity activity, DepartmentWorkContentAdapter.ItemBottomClickListener itemBottomClickListener) {
        isForceShowEmpty = false;
        this.activity = activity;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_depatement_work_content_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.name_label = (TextView) convertView.findViewById(R.id.name_label);
            holder.diagnoseresult_label = (TextView) convertView.findViewById(R.id.diagnoseresult_label);
            holder.workcontntTxt = (EditText) convertView.findViewById(R.id.workcontent);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.type);
            holder.majorTxt = (TextView) convertView.findViewById(R.id.major);
            convertView.setTag(holder);
        } else {
            holder = (DepartmentWorkContentAdapter.ViewHolder) convertView.getTag();
        }

        final DepartmentWeeklyBean.Row bean = getItem(position);
        // The click listeners are replaced on every bind, so a recycled view always reports its
        // current position.
        if (itemBottomClickListener != null) {
            final ViewHolder holder1 = holder;
            holder.typeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBottomClickListener.typeClick(holder1.typeTxt, position);
                }
            });
            holder.majorTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBottomClickListener.majorClick(holder1.majorTxt, position);
                }
            });

        }
        // Drop the watcher of the recycled row before binding the new one
        if (holder.textWatcher != null) {
            holder.workcontntTxt.removeTextChangedListener(holder.textWatcher);
        }
        // The watcher captures this bind's bean, so edits land in the row currently shown and not
        // in the row the view showed before.
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setContent(s.toString());
            }
        };
        holder.workcontntTxt.addTextChangedListener(holder.textWatcher);
        // The title number is 1-based: position 0 formats item_title with 1.
        holder.formTitleTxt.setText(parent.getResources()
                .getString(R.string.item_title, position + 1));
        // The watcher is already attached, so this setText triggers afterTextChanged and writes
        // the text back into the bean. A null content comes back as an empty string.
        holder.workcontntTxt.setText(bean.getContent());
        holder.typeTxt.setText(bean.getTypename());
        holder.majorTxt.setText(bean.getMajorname());

        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));

        return convertView;
    }

    /**
     * Remembers the position at bind time. The bean is fetched before removeObject so its key can
     * still be reported after the row is gone.
     */
    class ItemSelectListener implements View.OnClickListener {

        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final DepartmentWeeklyBean.Row bean = getItem(position);
            switch (v.getId()) {
                case R.id.form_delete_text:
                    removeObject(position);
                    if (itemBottomClickListener != null)
                        itemBottomClickListener.deleteItem(bean.getChildpkvalue());
                    break;
            }
        }

    }

    private class ViewHolder {
        TextView formTitleTxt;
        TextView formDeleteTxt;
        TextView name_label;
        TextView diagnoseresult_label;
        EditText workcontntTxt;
        TextView typeTxt;
        TextView majorTxt;
        TextWatcher textWatcher;
    }
}
