/*
 * Binds each DepartDetailBean.Row to one list item: an editable content field, a category label
 * and a delete button. Typing writes straight into the row object through a TextWatcher, which is
 * replaced each time a recycled view is bound. Category taps and deletions are not handled here;
 * they are passed to the ItemBottomClickListener given to the constructor, together with the row
 * position or the removed row's childpkvalue. When canEdit is 0 the delete button is hidden and
 * the item content is greyed.
 */
package net.telvonix.mdzhaj.ui.AHB.departmentmouthsummary;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class DepartDetailAdapter extends IBaseAdapter<DepartDetailBean.Row> {
    /**
     * "0" keeps the category area visible; any other value hides it for every row.
     */
    public String Type = "";
    Activity activity;
    private ItemBottomClickListener itemBottomClickListener = null;
    /**
     * Java's default of 0 means "not editable" here, so rows are greyed unless setCanEdit is
     * called with another value.
     */
    int canEdit;

    public DepartDetailAdapter(Activity context, String type, ItemBottomClickListener itemBottomClickListener) {
        this.isForceShowEmpty = false;
        this.activity = context;
        this.Type = type;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    public void setCanEdit(int canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_completion_item, parent, false);
            holder.formTitleTxt = (TextView) convertView
                    .findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView
                    .findViewById(R.id.form_delete_text);
            holder.name_label = (TextView) convertView
                    .findViewById(R.id.name_label);
            holder.diagnoseresult_label = (TextView) convertView
                    .findViewById(R.id.diagnoseresult_label);
            holder.workcontntTxt = (EditText) convertView
                    .findViewById(R.id.workcontent);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.type);
            holder.lnr_type = (LinearLayout) convertView.findViewById(R.id.lnr_type);
            holder.lnr_info = (LinearLayout) convertView.findViewById(R.id.lnr_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DepartDetailBean.Row bean = getItem(position);
        // The area is only ever hidden here, never made visible again; Type is the same for all
        // rows, so every recycled view gets the same treatment.
        if (!"0".equals(Type)) {
            holder.lnr_type.setVisibility(View.GONE);
        }
        if (itemBottomClickListener != null) {
            holder.typeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this view was bound, which the activity
                    // keeps as the popup's target row.
                    itemBottomClickListener.typeClick(holder.typeTxt, position);
                }
            });
        }
        // A recycled view still holds the watcher bound to its previous row. Without removing it,
        // typing would also write into that old row's bean.
        if (holder.textWatcher != null) {
            holder.workcontntTxt.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // setText below fires this watcher too, so binding rewrites the row's content with
                // the field's text; a null content comes back as an empty string.
                bean.setContent(s.toString());
            }
        };
        holder.workcontntTxt.addTextChangedListener(holder.textWatcher);
        // Item titles are numbered from 1, so position 0 shows as item 1.
        holder.formTitleTxt.setText(parent.getResources().getString(
                R.string.item_title, position + 1));
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(
                position));
        holder.workcontntTxt.setText(bean.getContent());
        holder.typeTxt.setText(bean.getWorktypename());
        //不可编辑时隐藏删除并置灰
        if (canEdit == 0) {
            holder.formDeleteTxt.setVisibility(View.GONE);
            ViewManager.blockAllChildGreyView(holder.lnr_info);
        }
        return convertView;
    }


    /**
     * Holds the position the delete button was bound to. The row is read before removeObject
     * because after removal that position holds a different row.
     */
    class ItemSelectListener implements View.OnClickListener {

        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            DepartDetailBean.Row bean = DepartDetailAdapter.this.getItem(position);
            switch (v.getId()) {
                case R.id.form_delete_text:
                    removeObject(position);
                    if (itemBottomClickListener != null) {
                        // Sends the removed row's childpkvalue, which is null for rows added
                        // locally and never saved.
                        itemBottomClickListener.deleteItem(bean.getChildpkvalue());
                    }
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
        LinearLayout lnr_type;
        /**
         * Kept so the next bind of this view can remove the watcher before adding a new one.
         */
        TextWatcher textWatcher;

        private LinearLayout lnr_info;
    }

    /**
     * typeClick receives the label to anchor a popup and the row position; deleteItem receives the
     * removed row's childpkvalue.
     */
    public interface ItemBottomClickListener {
        void typeClick(TextView view, int position);

        void deleteItem(String value);
    }


}
