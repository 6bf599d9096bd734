/*
 * Recycler adapter whose rows each hold a nested list: for every ContentBean it fills the row's
 * sublist with a BaseScoreAdapter over that bean's details, so per-user scores are edited in
 * place.
 */
package net.telvonix.mdzhaj.ui.democratic;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;

public class ContentUserAdapter extends BaseRecyclerAdapter<DemocraticInfoBean.ContentBean, ContentUserAdapter.ViewHolder> {

    public ContentUserAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent, R.layout.layout_democratic_content_user_item);
    }

    class ViewHolder extends BaseRecyclerVH<DemocraticInfoBean.ContentBean> {
        BaseScoreAdapter subAdapter;
        RecyclerView sublist;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            sublist = (RecyclerView) itemView.findViewById(R.id.sublist);
        }

        @Override
        public void bindVH(Context context, DemocraticInfoBean.ContentBean bean, int position) {
            // The layout manager and sub-adapter are created anew on every bind, so a recycled row
            // never shows the previous bean's scores, at the cost of new objects each time a row
            // is bound.
            sublist.setLayoutManager(new LinearLayoutManager(context));
            subAdapter = new BaseScoreAdapter(context);
            sublist.setAdapter(subAdapter);
            subAdapter.setData(bean.getDetails());

        }

    }
}
