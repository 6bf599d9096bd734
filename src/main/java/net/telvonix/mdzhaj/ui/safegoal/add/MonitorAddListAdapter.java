/*
 * RecyclerView adapter for editable monitoring records, each bound to a
 * SafeGoalDetailBean.MonitorBean. Date and next-date fields open a date picker and copy the chosen
 * text back into the item. Conclusion and monitor-person clicks go to the host's
 * OnItemClickListener. Consequent and note edits are written into the item on every change.
 * Deleting a record goes through a confirmation dialog that removes it and records its monitorno,
 * which getDeletedMxs returns as one comma-separated string.
 */
package net.telvonix.mdzhaj.ui.safegoal.add;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.safegoal.detail.SafeGoalDetailBean;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class MonitorAddListAdapter extends BaseRecyclerAdapter<SafeGoalDetailBean.MonitorBean ,MonitorAddListAdapter.ViewHolder> {

    private OnItemClickListener listener;

    /**
     * Monitorno values of records removed through the delete dialog, in deletion order; this class
     * never clears the list.
     */
    List<String> deletedMxs = new ArrayList<>();

    public MonitorAddListAdapter(Context context){
        super(context);
        setShowEmpty(false);
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.activity_safe_goal_add_monitor_item);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        public void onResultSelect(int position, TextView textView);
        /**
         * Unlike onResultSelect, no view is passed. The row shows a chosen person only after the
         * host changes the item and the row is rebound, because monitornerText is filled from the
         * item in bindVH.
         */
        public void onPersonSelect(int position);
    }

    /**
     * pos is zero-based, while the message numbers records from 1, matching the titles set in
     * bindVH.
     */
    public void showDeleteDialog(final Context context, final int pos){
        new AlertDialog.Builder(context).setMessage("删除监测记录"+(pos+1)).setNegativeButton(R.string.cancel,null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item is read before removal so its monitorno can still be recorded.
                SafeGoalDetailBean.MonitorBean rowsBean = getItem(pos);
                addDelMx(rowsBean.getMonitorno());
                MonitorAddListAdapter.this.getData().remove(pos);
                // A full refresh is used because every later record's title number and captured
                // listener position shift after removal. For example, deleting position 1 of three
                // turns the old position 2 into 1.
                MonitorAddListAdapter.this.notifyDataSetChanged();
            }
        }).create().show();
    }

    /**
     * Joins with commas and trims the last one: ["m1","m2"] gives "m1,m2", and no deletions gives
     * "".
     */
    public String getDeletedMxs(){
        StringBuilder stringBuilder = new StringBuilder();
        for (String mx :deletedMxs) {
            stringBuilder.append(mx).append(",");
        }
        if (stringBuilder.length()>0)
            stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length()-1);

        return stringBuilder.toString();
    }
    /**
     * A record with a null or empty monitorno is removed from the list without being recorded.
     */
    private void addDelMx(String mx){
        if (!TextUtils.isEmpty(mx)){
            deletedMxs.add(mx);
        }
    }

    /**
     * Stores the current watchers so each rebind can detach them before setting text for a new
     * item.
     */
    class ViewHolder extends BaseRecyclerVH<SafeGoalDetailBean.MonitorBean> {
        private TextWatcher watcherConsequent, watcherNote;

        TextView deleteTextView = (TextView) itemView.findViewById(R.id.item_delete);
        TextView contentLabelTxt = (TextView) itemView.findViewById(R.id.item_title);
        TextView dateText = (TextView) itemView.findViewById(R.id.item_date);
        EditText consequentText = (EditText) itemView.findViewById(R.id.item_consequent);
        TextView conclusionText = (TextView) itemView.findViewById(R.id.item_conclusion);
        TextView monitornerText = (TextView) itemView.findViewById(R.id.item_monitorner);
        TextView nextdateText = (TextView) itemView.findViewById(R.id.item_nextdate);
        EditText noteTxt = (EditText) itemView.findViewById(R.id.item_note);

        public ViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);

        }

        @Override
        public void bindVH(final Context context, final SafeGoalDetailBean.MonitorBean item, final int position) {
            contentLabelTxt.setText("监测记录("+(position+1)+")");
            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(context, position);
                }
            });

            // These four fields are filled from the item on every bind, so values chosen elsewhere
            // appear once the item is changed and the row is rebound.
            dateText.setText(item.getDate());
            conclusionText.setText(item.getConclusion());
            monitornerText.setText(item.getMonitorner());
            nextdateText.setText(item.getNextdate());
            dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback reads the date back from dateText rather than from an argument
                    // and stores it on the item captured at this bind.
                    DateChooseView.pickDate(context, dateText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setDate(dateText.getText().toString());
                        }
                    });
                }
            });
            // Passes the captured position and the conclusion view to the host; nothing happens
            // when no listener is set.
            conclusionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onResultSelect(position,conclusionText);
                    }
                }
            });
            monitornerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onPersonSelect(position);
                    }
                }
            });
            nextdateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateChooseView.pickDate(context, nextdateText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setNextdate(nextdateText.getText().toString());
                        }
                    });
                }
            });

            // The old watcher is detached before setText. Otherwise setText would write this
            // item's consequent into the previously bound item, and watchers would stack on the
            // recycled EditText.
            consequentText.removeTextChangedListener(watcherConsequent);
            consequentText.setText(item.getConsequent());
            // Every change is copied into this bind's item, so edits survive the row scrolling out
            // of view.
            consequentText.addTextChangedListener(watcherConsequent = new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    item.setConsequent(s.toString());
                }
            });

            // The same detach, set and attach order as for the consequent field.
            noteTxt.removeTextChangedListener(watcherNote);
            noteTxt.setText(item.getNote());
            noteTxt.addTextChangedListener(watcherNote = new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    item.setNote(s.toString());
                }
            });
        }
    }
}
