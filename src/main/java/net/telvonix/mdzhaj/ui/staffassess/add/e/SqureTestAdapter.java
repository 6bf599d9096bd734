/*
 * Binds a list of test questions to a RecyclerView, each item showing "n/total title" above a grid
 * of answer options run by CommonSelectAdapter. The grid reports picks and un-picks through
 * OnDataChangedListener, and the callbacks mark the matching AnswerBean checked or unchecked and
 * redraw the grid. The answer list is handed to the grid adapter, so the activity can later read
 * the checked state from the same beans.
 */
package net.telvonix.mdzhaj.ui.staffassess.add.e;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.staffassess.add.CommonSelectAdapter;
import net.telvonix.mdzhaj.ui.view.ExpandGridView;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;

/**
 * SqureTestInfoActivity的Adapter
 */
public class SqureTestAdapter extends BaseRecyclerAdapter<SqureTestListBean.RowsBean, SqureTestAdapter.ViewHolder> {

    private boolean isEdit = true;

    public SqureTestAdapter(Context context, boolean isEdit) {
        super(context);
        this.isEdit = isEdit;
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_self_assessment_e_item);
    }


    class ViewHolder extends BaseRecyclerVH<SqureTestListBean.RowsBean>{

        /**
         * Field initializers run after the super constructor returns, so itemView already holds
         * the inflated layout here.
         */
        TextView item = (TextView) itemView.findViewById(R.id.item);
        ExpandGridView sublist = (ExpandGridView) itemView.findViewById(R.id.sublist);
        CommonSelectAdapter mainAdapter;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public void bindVH(Context context, final SqureTestListBean.RowsBean bean, int pos) {
            // With five rows, the first is labelled "1/5 " followed by its title.
            item.setText((pos + 1) + "/" + getItemCount() + " " + bean.getTitle());
            // The callback's pos shadows the bind position and indexes the bean's answer list;
            // both the "1"/"0" ischeck string and the isCheck flag are updated together.
            OnDataChangedListener mainlistener = new OnDataChangedListener() {

                @Override
                public void onAddChanged(int pos, String addAnswerno) {
                    bean.getAnswer().get(pos).setIscheck("1");
                    bean.getAnswer().get(pos).isCheck = true;
                    mainAdapter.notifyDataSetChanged();
                }

                @Override
                public void onRemoveChanged(int pos, String addAnswerno) {
                    bean.getAnswer().get(pos).setIscheck("0");
                    bean.getAnswer().get(pos).isCheck = false;
                    mainAdapter.notifyDataSetChanged();
                }
            };


            // A fresh grid adapter and listener are built on every bind so they point at the bean
            // now shown in this holder.
            mainAdapter = new CommonSelectAdapter(context, isEdit, mainlistener);
            sublist.setAdapter(mainAdapter);
            mainAdapter.setObjects(bean.getAnswer());
        }
    }
}
