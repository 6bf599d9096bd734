/*
 * Binds each Row to an editable form item and writes user edits straight back into the Row objects
 * that the activity later serializes and checks. Text fields update the row through per-holder
 * text watchers, and date fields update it through the date picker's callback. Work-property
 * picking and row deletion go through the activity's ItemBottomClickListener. Item views are
 * recycled, so getItemView rebinds every listener to the current row and position on each call.
 */
package net.telvonix.mdzhaj.ui.AHB.staffmouthsummary;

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
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class NextMonthWorkDetailAdapter extends IBaseAdapter<NextMonthWorkDetailBean.Row> {

    Activity activity;
    public String Type = "";

    private ItemBottomClickListener itemBottomClickListener = null;

    /**
     * deleteItem receives the removed row's key, which is null for rows added locally.
     * pickWorkProperty receives the TextView to anchor the popup and the row index.
     */
    public interface ItemBottomClickListener {
        void deleteItem(String childpkvalue);

        void pickWorkProperty(TextView textView, int position);
    }

    public NextMonthWorkDetailAdapter(Activity activity, ItemBottomClickListener itemBottomClickListener) {
        this.isForceShowEmpty = false;
        this.activity = activity;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated item and cached in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_next_month_work_detail_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.workcontntTxt = (EditText) convertView.findViewById(R.id.workcontent);
            holder.workpropertyTxt = (TextView) convertView.findViewById(R.id.workproperty);
            holder.projectstartimeTxt = (TextView) convertView.findViewById(R.id.projectstartime);
            holder.projectendtimeTxt = (TextView) convertView.findViewById(R.id.projectendtime);
            holder.remakeTxt = (EditText) convertView.findViewById(R.id.remake);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final NextMonthWorkDetailBean.Row bean = getItem(position);
        final ViewHolder holder1 = holder;

        // The inner callback copies whatever text the view shows into the row, so the row stores
        // the date exactly as displayed.
        holder.projectstartimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(activity, holder1.projectstartimeTxt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setProjectstartime(holder1.projectstartimeTxt.getText().toString());
                    }
                });
            }
        });

        holder.projectendtimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(activity, holder1.projectendtimeTxt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setProjectendtime(holder1.projectendtimeTxt.getText().toString());
                    }
                });
            }
        });


        // The old watcher is removed first. Otherwise a recycled EditText would keep writing edits
        // into the row it showed earlier as well as the current one. The setText calls below run
        // after the new watcher is attached, so they pass through it; a null field in the row
        // comes back as an empty string.
        if (holder.textWatcher != null) {
            holder.workcontntTxt.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setWorkcontent(s.toString());
            }
        };
        holder.workcontntTxt.addTextChangedListener(holder.textWatcher);


        // The position captured for this binding is handed to the activity, which stores it in
        // cursor.
        holder.workpropertyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemBottomClickListener.pickWorkProperty(holder1.workpropertyTxt, position);
            }
        });


        if (holder.textWatcher2 != null) {
            holder.remakeTxt.removeTextChangedListener(holder.textWatcher2);
        }
        holder.textWatcher2 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setRemark(s.toString());
            }
        };
        holder.remakeTxt.addTextChangedListener(holder.textWatcher2);


        // The item number is shown 1-based, so position 0 is titled with 1.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.item_title, position + 1));
        holder.workcontntTxt.setText(bean.getWorkcontent());
        holder.workpropertyTxt.setText(bean.getWorkproperty());
        holder.projectstartimeTxt.setText(bean.getProjectstartime());
        holder.projectendtimeTxt.setText(bean.getProjectendtime());
        holder.remakeTxt.setText(bean.getRemark());

        // A new listener per binding ties the delete button to this item's current position.
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        return convertView;
    }


    /**
     * Removes the row at its stored position, then reports that row's key so the activity can
     * queue it for deletion on the next save.
     */
    class ItemSelectListener implements View.OnClickListener {

        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.form_delete_text:
                    // The row is fetched before removal so its key is still available for the
                    // callback.
                    NextMonthWorkDetailBean.Row bean = getItem(position);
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
        TextView workpropertyTxt;
        TextView projectstartimeTxt;
        TextView projectendtimeTxt;
        EditText remakeTxt;
        TextWatcher textWatcher;
        TextWatcher textWatcher1;
        TextWatcher textWatcher2;

    }

}
