/*
 * Binds each SupervisionItemsBean.Row in the list to an editable form card and writes edits
 * straight back into that row object. Each EditText gets its own watcher that calls the matching
 * setter on the row shown at that position, so the adapter's list always holds the current form
 * data when its owner reads it. Taps on the state field and on the delete label go out through
 * ItemBottomClickListener. Delete also removes the row from the adapter first.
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
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class SupervisionItemsAdapter extends IBaseAdapter<SupervisionItemsBean.Row> {
    public String Type="";
    Activity activity;

    /**
     * The listener may be null; then state taps are not wired and deleting only removes the row
     * locally. The assignment here stands because the field initializer on itemBottomClickListener
     * runs before this constructor body.
     */
    public SupervisionItemsAdapter(Activity activity, ItemBottomClickListener itemBottomClickListener) {
        this.activity = activity;
        this.itemBottomClickListener = itemBottomClickListener;
        isForceShowEmpty = false;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated card and kept in the holder stored as the view's
        // tag, so recycled cards skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_supervision_items_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.name_label = (TextView)convertView.findViewById(R.id.name_label);
            holder.diagnoseresult_label = (TextView)convertView.findViewById(R.id.diagnoseresult_label);
            holder.workcontntTxt = (EditText) convertView.findViewById(R.id.workcontent);
            holder.stateTxt = (TextView) convertView.findViewById(R.id.state);
            holder.progressinfoTxt = (EditText) convertView.findViewById(R.id.progressinfo);
            holder.troubleTxt = (EditText) convertView.findViewById(R.id.trouble);
            holder.nextprojectTxt = (EditText) convertView.findViewById(R.id.nextproject);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SupervisionItemsBean.Row bean = getItem(position);
        // The click handler is replaced on every bind, so it reports this call's position and not
        // the one the recycled card showed before.
        if (itemBottomClickListener != null){
            final ViewHolder  holder1 = holder;
            holder.stateTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBottomClickListener.stateClick(holder1.stateTxt,position);
                }
            });
        }
        // A recycled card still carries the watcher bound to its previous row. Without removing
        // it, typing here would also overwrite that other row's handleinfo. The three fields below
        // repeat the same remove-then-add pattern.
        if (holder.textWatcher != null) {
            holder.workcontntTxt.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setHandleinfo(s.toString());
            }
        };
        holder.workcontntTxt.addTextChangedListener(holder.textWatcher);

        if (holder.textWatcher1 !=null){
            holder.progressinfoTxt.removeTextChangedListener(holder.textWatcher1);
        }
        holder.textWatcher1 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setProgressinfo(s.toString());
            }
        };
        holder.progressinfoTxt.addTextChangedListener(holder.textWatcher1);

        if (holder.textWatcher2 !=null){
            holder.troubleTxt.removeTextChangedListener(holder.textWatcher2);
        }
        holder.textWatcher2 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setTrouble(s.toString());
            }
        };
        holder.troubleTxt.addTextChangedListener(holder.textWatcher2);

        if (holder.textWatcher3 !=null){
            holder.nextprojectTxt.removeTextChangedListener(holder.textWatcher3);
        }
        holder.textWatcher3 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setNetxproject(s.toString());
            }
        };
        holder.nextprojectTxt.addTextChangedListener(holder.textWatcher3);

        // The watchers are attached before these setText calls, so each setText fires the new
        // watcher and writes the shown text back into the same row; a null value comes back as an
        // empty string. Position 0 is formatted into R.string.item_title as 1.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.item_title, position + 1));
        holder.workcontntTxt.setText(bean.getHandleinfo());
        holder.stateTxt.setText(bean.getStatename());
        holder.progressinfoTxt.setText(bean.getProgressinfo());
        holder.troubleTxt.setText(bean.getTrouble());
        holder.nextprojectTxt.setText(bean.getNetxproject());
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        return convertView;
    }
    /**
     * There is one holder per inflated card. The four watcher fields hold the watcher currently
     * attached to workcontntTxt, progressinfoTxt, troubleTxt and nextprojectTxt in that order, so
     * the next bind can detach it.
     */
    private class ViewHolder{
        TextView formTitleTxt;
        TextView formDeleteTxt;
        TextView name_label;
        TextView diagnoseresult_label;
        EditText workcontntTxt;
        TextView stateTxt;
        EditText progressinfoTxt;
        EditText troubleTxt;
        EditText nextprojectTxt;
        TextWatcher textWatcher;
        TextWatcher textWatcher1;
        TextWatcher textWatcher2;
        TextWatcher textWatcher3;
    }

    /**
     * Holds the position from bind time. getItemView creates a new one on every bind, so it
     * follows the row the card currently shows.
     */
    class ItemSelectListener implements View.OnClickListener{
        int position;
        public ItemSelectListener(int position){
            this.position =position;
        }

        @Override
        public void onClick(View v) {
            // The row is fetched before removeObject so that its childpkvalue can still be
            // reported after the row leaves the list.
            SupervisionItemsBean.Row bean = getItem(position);
            switch (v.getId()){
                case R.id.form_delete_text:
                    removeObject(position);
                    if (itemBottomClickListener !=null)
                        itemBottomClickListener.deleteItem(bean.getChildpkvalue());
                    break;
            }
        }
    }

    private ItemBottomClickListener itemBottomClickListener =null;
    public interface ItemBottomClickListener{
        void deleteItem(String pkvalue);
        void stateClick(TextView stateTxt,int position);
    }

}
