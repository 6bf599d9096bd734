package net.telvonix.mdzhaj.ui.AHB.staffweekly;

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

/**
 * One editable card per WorkContentBean.Rows, holding only the work content. Typed text is written
 * straight into the row bean; delete removes the row and reports its key to the listener.
 */
public class WorkContentAdapter extends IBaseAdapter<WorkContentBean.Rows> {
    Activity activity;
    /**
     * The section type of the owning screen, set by the caller after construction.
     */
    public String Type = "";
    private ItemBottomClickListener itemBottomClickListener = null;

    public WorkContentAdapter(Activity activity, ItemBottomClickListener itemBottomClickListener) {
        // No empty placeholder: an empty section shows no rows, only the add button below.
        isForceShowEmpty = false;
        this.activity = activity;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_work_content_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.workcontntTxt = (EditText) convertView.findViewById(R.id.workcontent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WorkContentBean.Rows bean = getItem(position);
        // 先移除复用视图上一行的监听，否则输入会写进上一行的bean
        if (holder.textWatcher != null) {
            holder.workcontntTxt.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setContent(s.toString());
            }
        };
        holder.workcontntTxt.addTextChangedListener(holder.textWatcher);
        // 序号从1开始
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.item_title, position + 1));
        holder.workcontntTxt.setText(bean.getContent());
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        return convertView;
    }

    class ItemSelectListener implements View.OnClickListener {
        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 删除前先取出该行，删除后position指向的是下一行
            WorkContentBean.Rows bean = getItem(position);
            switch (v.getId()) {
                case R.id.form_delete_text:
                    removeObject(position);
                    if (itemBottomClickListener != null) {
                        itemBottomClickListener.deleteItem(bean.getChildpkvalue());
                    }
                    break;
            }
        }
    }

    private class ViewHolder {
        TextView formTitleTxt;
        TextView formDeleteTxt;
        EditText workcontntTxt;
        TextWatcher textWatcher;
    }

    /*子项点击监听*/
    public interface ItemBottomClickListener {
        /**
         * pkvalue is the removed row's childpkvalue, null or empty for rows never saved.
         */
        void deleteItem(String pkvalue);
    }
}
