/*
 * Renders each hazard-and-protection row as a numbered card with two answer grids, and writes the
 * user's taps straight back into that row's answer beans. Each bind builds a fresh pair of
 * CommonSelectAdapters whose listeners change the bean's main and sub answer lists in place. The
 * owning activity later reads those same beans to build its save payload, so the beans are the
 * state shared between the grids and the save step.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.a;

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

public class DangerProtectAdapter extends BaseRecyclerAdapter<DangerProtectListBean.RowsBean, DangerProtectAdapter.ViewHolder> {

    /**
     * The constructor always overwrites this, and it is handed to every grid adapter so each grid
     * follows the activity's edit mode.
     */
    private boolean isEdit = true;

    public DangerProtectAdapter(Context context, boolean isEdit) {
        super(context);
        this.isEdit = isEdit;
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_danger_protect_a_item);
    }

    class ViewHolder extends BaseRecyclerVH<DangerProtectListBean.RowsBean> {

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
        public void bindVH(Context context, final DangerProtectListBean.RowsBean bean, int position) {
            // Rows are numbered from one: position 0 shows "1." and position 4 shows "5.".
            item.setText(position + 1+".");
            OnDataChangedListener mainlistener = new OnDataChangedListener() {
                @Override
                public void onAddChanged(int pos, String addAnswerno) {
                    // Main answers allow several picks, so only the tapped answer changes. Both
                    // the string flag that the save step reads and the boolean flag are set, so
                    // the two stay in step.
                    bean.getMainanswer().get(pos).setIscheck("1");
                    bean.getMainanswer().get(pos).isCheck = true;
                    mainAdapter.notifyDataSetChanged();
                }

                @Override
                public void onRemoveChanged(int pos, String addAnswerno) {
                    bean.getMainanswer().get(pos).setIscheck("0");
                    bean.getMainanswer().get(pos).isCheck = false;
                    mainAdapter.notifyDataSetChanged();
                }
            };


            OnDataChangedListener sublistener = new OnDataChangedListener() {
                @Override
                public void onAddChanged(int pos, String addAnswerno) {
                    // Sub answers are single-choice: the answer whose answerno matches is checked
                    // and every other one is cleared, so picking B after A leaves only B checked.
                    // Each sub answer needs a non-null answerno for the equals call.
                    for (AnswerBean addbean : bean.getSubanswer()) {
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
                    // Removing clears only the tapped position and leaves the other sub answers as
                    // they are.
                    bean.getSubanswer().get(pos).setIscheck("0");
                    bean.getSubanswer().get(pos).isCheck = false;
                    subAdapter.notifyDataSetChanged();
                }
            };

            // Adapters are rebuilt on every bind and stored on the holder. The listeners above
            // read the holder field when they fire, so they refresh the grid built for the current
            // bean rather than one left over from a recycled row.
            mainAdapter = new CommonSelectAdapter(context, isEdit, mainlistener);
            mainlist.setAdapter(mainAdapter);
            mainAdapter.setObjects(bean.getMainanswer());

            subAdapter = new CommonSelectAdapter(context, isEdit, sublistener);
            sublist.setAdapter(subAdapter);
            subAdapter.setObjects(bean.getSubanswer());
        }

    }
}
