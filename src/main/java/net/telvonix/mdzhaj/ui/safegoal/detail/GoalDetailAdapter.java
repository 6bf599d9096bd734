/*
 * Shows the detail rows of a safe goal in a recycler list, binding each row's type name, content,
 * symbol, target and note into one item layout. The adapter also holds a list of identifiers that
 * it can return as a single comma-separated string.
 */
package net.telvonix.mdzhaj.ui.safegoal.detail;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;

public class GoalDetailAdapter extends BaseRecyclerAdapter<SafeGoalDetailBean.RowsBean, GoalDetailAdapter.ViewHolder> {
    List<String> deletedMxs = new ArrayList<>();

    public GoalDetailAdapter(Context mc) {
        super(mc);
        setShowEmpty(false);
    }


    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.activity_safe_goal_detail_item);
    }

    /**
     * Appends each identifier with a trailing comma, then drops the final comma, so ["A","B"]
     * gives "A,B,", then "A,B". An empty list skips the trim and returns an empty string.
     */
    public String getDeletedMxs() {
        StringBuilder sb = new StringBuilder();
        for (String mxno : deletedMxs) {
            sb.append(mxno).append(",");
        }
        if (sb.length() > 0)
            sb = sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    class ViewHolder extends BaseRecyclerVH<SafeGoalDetailBean.RowsBean> {

        /**
         * These lookups run as field initializers, once per holder after the base constructor
         * inflates the layout, so bindVH reuses the views.
         */
        TextView contentLabelTxt = (TextView) itemView.findViewById(R.id.item_title);
        TextView typeText = (TextView) itemView.findViewById(R.id.item_type);
        TextView contentText = (TextView) itemView.findViewById(R.id.item_content);
        TextView symbolText = (TextView) itemView.findViewById(R.id.item_symbol);
        TextView targetTxt = (TextView) itemView.findViewById(R.id.item_target);
        TextView noteTxt = (TextView) itemView.findViewById(R.id.item_note);

        public ViewHolder(ViewGroup parent, @LayoutRes int layout) {
            super(parent, layout);
        }

        @Override
        public void bindVH(final Context mc, SafeGoalDetailBean.RowsBean detailBean, final int position) {
            // Adds one to the zero-based position, so the first row's heading ends in "(1)".
            contentLabelTxt.setText("目标明细(" + (position + 1) + ")");
            typeText.setText(detailBean.getTypename());
            contentText.setText(detailBean.getContent());
            symbolText.setText(detailBean.getSymbol());
            targetTxt.setText(detailBean.getTarget());
            noteTxt.setText(detailBean.getNote());

        }
    }
}
