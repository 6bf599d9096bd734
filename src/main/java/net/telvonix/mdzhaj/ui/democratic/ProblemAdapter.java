/*
 * Shows a list of problems, one per row, with the row's position and total count, the problem name
 * and a grid of answer options. Each bind creates a new CommonSelectAdapter over that problem's
 * own option list. Its listener writes selections directly into those AnswerBean objects, so the
 * problem beans passed in carry the user's choices afterwards.
 */
package net.telvonix.mdzhaj.ui.democratic;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.staffassess.add.AnswerBean;
import net.telvonix.mdzhaj.ui.staffassess.add.CommonSelectAdapter;
import net.telvonix.mdzhaj.ui.staffassess.add.e.OnDataChangedListener;
import net.telvonix.mdzhaj.ui.view.ExpandGridView;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;

public class ProblemAdapter extends BaseRecyclerAdapter<DemocraticInfoBean.ContentBean.ProblemBean, ProblemAdapter.ViewHolder> {

    public ProblemAdapter(Context ctx) {
        super(ctx);
        setShowEmpty(false);
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent, R.layout.layout_democratic_problem_item);
    }

    class ViewHolder extends BaseRecyclerVH<DemocraticInfoBean.ContentBean.ProblemBean> {
        TextView problemTxt;
        ExpandGridView sublist;

        CommonSelectAdapter subAdapter;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            problemTxt = (TextView) itemView.findViewById(R.id.problem);
            sublist = (ExpandGridView) itemView.findViewById(R.id.sublist);
        }

        @Override
        public void bindVH(Context context, final DemocraticInfoBean.ContentBean.ProblemBean bean, int position) {
            // Position is zero-based, so the first of 5 problems shows "1/5".
            problemTxt.setText(position+1+"/" + getItemCount() + " " + bean.getName());
            // On add, the option whose answerno matches is set to checked and every other option
            // is cleared, in both ischeck and isCheck, so only one answer stays selected. On
            // remove, only the option at pos is cleared, which leaves the problem unanswered.
            OnDataChangedListener sublistener = new OnDataChangedListener() {
                @Override
                public void onAddChanged(int pos, String addAnswerno) {
                    for (AnswerBean radio : bean.getRadio()) {
                        if (radio.getAnswerno().equals(addAnswerno)) {
                            radio.setIscheck("1");
                            radio.isCheck = true;
                        } else {
                            radio.setIscheck("0");
                            radio.isCheck = false;
                        }
                    }
                    subAdapter.notifyDataSetChanged();
                }

                @Override
                public void onRemoveChanged(int pos, String addAnswerno) {
                    bean.getRadio().get(pos).setIscheck("0");
                    bean.getRadio().get(pos).isCheck = false;
                    subAdapter.notifyDataSetChanged();
                }
            };
            // The listener reads the subAdapter field when it runs, so it refreshes whichever
            // adapter this holder was bound with most recently.
            subAdapter = new CommonSelectAdapter(context, true, sublistener);
            sublist.setAdapter(subAdapter);
            subAdapter.setObjects(bean.getRadio());
        }
    }
}
