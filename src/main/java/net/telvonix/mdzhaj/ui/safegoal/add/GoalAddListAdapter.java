/*
 * RecyclerView adapter for editable goal detail rows, each bound to a SafeGoalDetailBean.RowsBean.
 * Clicks on a row's type, content and symbol views go to the OnItemClickListener set by the host,
 * and target and note edits are written straight back into the bound item. Deleting a row opens a
 * confirmation dialog that removes the item from the adapter's data and records its mxno.
 * getDeletedMxs then returns those numbers joined with commas, so the host can read them along
 * with the remaining items.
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
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class GoalAddListAdapter extends BaseRecyclerAdapter<SafeGoalDetailBean.RowsBean ,GoalAddListAdapter.ViewHolder> {

    private OnItemClickListener listener;

    /**
     * Mxno values of rows removed through the delete dialog, in deletion order; this class never
     * clears the list.
     */
    List<String> deletedMxs = new ArrayList<>();

    public GoalAddListAdapter(Context context){
        super(context);
        setShowEmpty(false);
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.activity_safe_goal_add_detail_item);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        public void onType(int position, TextView textView);
        public void onContent(int position, TextView textView);
        public void onSymbol(int position, TextView textView);
    }

    /**
     * pos is zero-based, while the dialog message numbers rows from 1, matching the row titles set
     * in bindVH.
     */
    public void showDeleteDialog(final Context context, final int pos){
        new AlertDialog.Builder(context).setMessage("删除目标明细"+(pos+1)).setNegativeButton(R.string.cancel,null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The item is read before removal so its mxno can still be recorded.
                SafeGoalDetailBean.RowsBean rowsBean = getItem(pos);
                addDelMx(rowsBean.getMxno());
                GoalAddListAdapter.this.getData().remove(pos);
                // A full refresh is used because removal shifts every later row. Titles and the
                // positions captured by each row's listeners must be rebound. For example,
                // removing position 0 of three rows makes the old position 2 become position 1.
                GoalAddListAdapter.this.notifyDataSetChanged();
            }
        }).create().show();
    }

    /**
     * Joins the recorded values with commas and drops the trailing one: ["a","b"] gives "a,b", and
     * an empty list gives "".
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
     * Rows whose mxno is null or empty are still removed from the list, but nothing is recorded
     * for them.
     */
    private void addDelMx(String mx){
        if (!TextUtils.isEmpty(mx)){
            deletedMxs.add(mx);
        }
    }

    /**
     * Keeps the current text watchers so they can be detached before the holder is rebound to
     * another item.
     */
    class ViewHolder extends BaseRecyclerVH<SafeGoalDetailBean.RowsBean> {
        private TextWatcher watcherTarget, watcherNote;

        TextView deleteTextView = (TextView) itemView.findViewById(R.id.item_delete);
        TextView contentLabelTxt = (TextView) itemView.findViewById(R.id.item_title);
        TextView typeText = (TextView) itemView.findViewById(R.id.item_type);
        TextView contentText = (TextView) itemView.findViewById(R.id.item_content);
        TextView symbolText = (TextView) itemView.findViewById(R.id.item_symbol);
        EditText targetTxt = (EditText) itemView.findViewById(R.id.item_target);
        EditText noteTxt = (EditText) itemView.findViewById(R.id.item_note);

        public ViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);

        }

        @Override
        public void bindVH(final Context context, final SafeGoalDetailBean.RowsBean item, final int position) {
            contentLabelTxt.setText("目标明细("+(position+1)+")");
            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog(context, position);
                }
            });

            typeText.setText(item.getTypename());
            contentText.setText(item.getContent());
            symbolText.setText(item.getSymbol());
            // Each listener passes the position captured at this bind and the clicked TextView to
            // the host. Nothing happens if no listener is set.
            typeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onType(position,typeText);
                    }
                }
            });
            contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onContent(position,contentText);
                    }
                }
            });
            symbolText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onSymbol(position,symbolText);
                    }
                }
            });

            // The old watcher must be removed before setText. Otherwise setText would fire it and
            // copy this item's target into the previously bound item, and watchers would pile up
            // on the reused view.
            targetTxt.removeTextChangedListener(watcherTarget);
            targetTxt.setText(item.getTarget());
            // The new watcher captures this bind's item, so every keystroke is stored on the item
            // and kept when the row scrolls away.
            targetTxt.addTextChangedListener(watcherTarget = new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    item.setTarget(s.toString());
                }
            });

            // The same detach, set and attach order as for the target field, for the same reasons.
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
