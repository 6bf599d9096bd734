/*
 * Renders each HSE training row as a card labelled with its place in the list and its title,
 * holding one grid for training answers and one for state answers. Every bind makes new
 * CommonSelectAdapters whose listeners write check flags straight into the row bean's trainanswer
 * and stateanswer lists. The owning activity reads those beans when saving, so the beans are the
 * only record of what the user picked.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.b;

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

public class HseTrainAdapter extends BaseRecyclerAdapter<HseTrainListBean.RowsBean, HseTrainAdapter.ViewHolder> {

    /**
     * The constructor always replaces this default, and the value is passed to both grid adapters
     * of every row.
     */
    private boolean isEdit = true;

    public HseTrainAdapter(Context context, boolean isEdit) {
        super(context);
        this.isEdit = isEdit;
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new  ViewHolder(parent, R.layout.layout_hse_train_b_item);
    }

    class ViewHolder extends BaseRecyclerVH<HseTrainListBean.RowsBean> {

        TextView item;
        ExpandGridView mainlist, sublist;
        CommonSelectAdapter mainAdapter,subAdapter;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            item = (TextView) itemView.findViewById(R.id.item);
            mainlist = (ExpandGridView) itemView.findViewById(R.id.mainlist);
            sublist = (ExpandGridView) itemView.findViewById(R.id.sublist);
        }

        @Override
        public void bindVH(Context context, final HseTrainListBean.RowsBean bean, int position) {
            // The label is built as position plus one, a slash, the total count, a space and the
            // title. The third of five rows titled Fire reads "3/5 Fire".
            item.setText(position + 1 + "/" + getItemCount() +" "+bean.getTraintitle());
            OnDataChangedListener mainlistener = new OnDataChangedListener() {
                @Override
                public void onAddChanged(int pos, String addAnswerno) {
                    // Training answers are multi-select, so only the tapped position changes. The
                    // string flag is the one the save step checks, and the boolean is kept equal
                    // to it.
                    bean.getTrainanswer().get(pos).setIscheck("1");
                    bean.getTrainanswer().get(pos).isCheck = true;
                    mainAdapter.notifyDataSetChanged();
                }

                @Override
                public void onRemoveChanged(int pos, String addAnswerno) {
                    bean.getTrainanswer().get(pos).setIscheck("0");
                    bean.getTrainanswer().get(pos).isCheck = false;
                    mainAdapter.notifyDataSetChanged();
                }
            };


            OnDataChangedListener sublistener = new OnDataChangedListener() {
                @Override
                public void onAddChanged(int pos, String addAnswerno) {
                    // State answers are single-choice: the entry with the matching answerno
                    // becomes checked and all others are unchecked, so at most one stays selected.
                    // A null answerno in the list would throw at the equals call.
                    for (AnswerBean addbean : bean.getStateanswer()) {
                        if(addbean.getAnswerno().equals(addAnswerno)){
                            addbean.setIscheck("1");
                            addbean.isCheck = true;
                        }else {
                            addbean.setIscheck("0");
                            addbean.isCheck = false;
                        }

                    }
                    subAdapter.notifyDataSetChanged();
                }

                @Override
                public void onRemoveChanged(int pos, String addAnswerno) {
                    // Unchecking affects only the tapped position and leaves the other state
                    // answers alone.
                    bean.getStateanswer().get(pos).setIscheck("0");
                    bean.getStateanswer().get(pos).isCheck = false;
                    subAdapter.notifyDataSetChanged();
                }
            };

            // New adapters are made per bind and kept in holder fields. The listeners read those
            // fields at callback time, so a notify reaches the grid showing the current bean.
            mainAdapter = new CommonSelectAdapter(context, isEdit, mainlistener);
            mainlist.setAdapter(mainAdapter);
            mainAdapter.setObjects(bean.getTrainanswer());

            subAdapter = new CommonSelectAdapter(context, isEdit, sublistener);
            sublist.setAdapter(subAdapter);
            subAdapter.setObjects(bean.getStateanswer());
        }

    }
}
