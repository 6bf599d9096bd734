/*
 * Base adapter for a RecyclerView that adds an optional header at position 0 and a single empty
 * placeholder row when there is no data. Rows of both kinds are handled here, and normal rows go
 * to the subclass through createView and bindView. Setting a header shifts every data position by
 * one; onBindViewHolder and getRealPosition subtract it again, so subclasses and listeners see
 * data indexes. Holders built as BaseViewHolder get click and long-click handlers only if the
 * listeners were already set when the holder was created.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {

    /**
     * 点击事件监听
     */
    private ItemClickListener clickListener = null;
    /**
     * 长按事件监听
     */
    private ItemLongClickListener longClickListener = null;

    /**
     * 数据
     */
    public List<T> datas = new ArrayList<>();
    public final Context context;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * 说明：设置数据，同时更新ui
     */
    public void setDatas(List<T> datas) {
        // The given list reference is stored as is; null is accepted because getCount treats it as
        // empty.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * With the view types returned by getItemViewType, subclasses receive TYPE_NORMAL here.
     */
    public abstract RecyclerView.ViewHolder createView(ViewGroup parent, int viewType);

    public abstract void bindView(RecyclerView.ViewHolder holder, int position);

    private View headerView;

    /**
     * A full refresh is needed because adding or removing the header moves every row.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /**
     * The type header.
     * <p>
     * type开始表记，一个为header
     */
    public static final int TYPE_HEADER = 0;
    /**
     * 一个为emptyView
     */
    public static final int TYPE_EMPTY = 1;
    /**
     * 一个为正常状态
     */
    public static final int TYPE_NORMAL = 2;

    /**
     * 说明：创建不同类型的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header view type is honoured only while a header view exists.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(headerView);
        }
        if (viewType == TYPE_EMPTY) {
            return new EmptyHolder(context);
        }
        return createView(parent, viewType);
    }

    /**
     * 说明：绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and empty rows carry no data, so they are never passed to bindView.
        if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        // For example, with a header set, adapter position 3 is bound as data index 2.
        bindView(holder, headerView != null ? position - 1 : position);
    }

    /**
     * 说明：返回准确的position，消除头部增加的影响
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position, so the index reflects the row's current place on screen.
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    /** The view holder. */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            /**
             * 说明：如果是headerView则不设置点击事件，也不需要数据绑定
             */
        }
    }

    /**
     * 说明：item数量
     */
    @Override
    public int getItemCount() {
        // For example: no header and no data gives 1, the empty row; a header and no data gives 2;
        // a header and 5 items gives 6.
        if (headerView == null) {
            // 没有headerView
            return getCount() == 0 ? 1 : getCount();
        } else {
            return getCount() == 0 ? 2 : getCount() + 1;
        }
    }

    /**
     * 说明：判断类型
     */
    @Override
    public int getItemViewType(int position) {
        // Without a header every position has the same type, which depends only on whether there
        // is any data.
        if (headerView == null) {
            // 没有headerView
            return getCount() == 0 ? TYPE_EMPTY : TYPE_NORMAL;
        } else {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return getCount() == 0 ? TYPE_EMPTY : TYPE_NORMAL;
        }
    }

    @Override
    public long getItemId(int position) {
        if (headerView == null) {
            // With a header the position is shifted down by one before delegating.
            return super.getItemId(position);
        } else {
            return super.getItemId(position - 1);
        }
    }

    /**
     * The Class BaseViewHolder.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Instantiates a new base view holder.
         *
         * @param itemView the item view
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            // 需要设置点击事件的加在这里
            // 点击事件
            if ((itemView != null) && (clickListener != null)) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(getRealPosition(BaseViewHolder.this));
                    }
                });
            }
            // 长按事件
            if ((itemView != null) && (longClickListener != null)) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onLongClick(getRealPosition(BaseViewHolder.this));
                        // Returning false leaves the long press unconsumed, so the view's normal
                        // click handling can still run after it.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    public int getCount() {
        // A null data list counts as empty, which produces the empty placeholder row.
        return null == datas ? 0 : datas.size();
    }
}
