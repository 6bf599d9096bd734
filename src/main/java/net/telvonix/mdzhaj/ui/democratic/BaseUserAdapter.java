/*
 * Recycler adapter that shows one clickable username per ContentBean. Clicks go to an optional
 * ItemClickListener with the row position, the clicked view, the bean's user id and the bean, so
 * the hosting screen decides what a tap does.
 */
package net.telvonix.mdzhaj.ui.democratic;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.BaseRecyclerVH;

public class BaseUserAdapter extends BaseRecyclerAdapter<DemocraticInfoBean.ContentBean, BaseUserAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private ItemClickListener mItemClickListener;

    /**
     * Can be set before or after binding, since each click reads the field at tap time.
     */
    public void setmItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public BaseUserAdapter(Context context) {
        super(context);
        mContext = context;
        setShowEmpty(false);
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(parent, R.layout.layout_democratic_base_user_item);
    }

    class ViewHolder extends BaseRecyclerVH<DemocraticInfoBean.ContentBean> {
        TextView usernameTxt;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
            usernameTxt = (TextView) itemView.findViewById(R.id.username);
        }

        @Override
        public void bindVH(Context context, DemocraticInfoBean.ContentBean bean, int position) {
            usernameTxt.setText(bean.getUsername());
            // A new listener is attached on every bind, replacing the previous one, and it
            // captures this bind's position and bean.
            usernameTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, v, bean.getUserid(), bean);
                    }
                }
            });

        }

    }

    /**
     * Callback for username taps; userid is passed separately though the bean also carries it.
     */
    public interface ItemClickListener {
        void onItemClick(int position, View view, String userid, DemocraticInfoBean.ContentBean democraticInfoBean);
    }

}
