/*
 * Drives a RecyclerView from a list of items and shows a single placeholder row while that list is
 * empty. Subclasses build their own holders in generateViewHolder, and the adapter adds the empty
 * holder. It tags each bound row with its position and sends clicks and long clicks to one
 * OnItemClickListener. getItemCount, getItemViewType, getItem and onClick all check isEmpty first,
 * so the empty row exists only while mData is empty and showEmpty is true. The single-item add and
 * remove methods count rows before and after the change to choose the matching notify call.
 */
package net.telvonix.mdzhaj.ui.view.recycler;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.telvonix.mdzhaj.R;

public abstract class BaseRecyclerAdapter<T, K extends BaseRecyclerVH<T>>
        extends RecyclerView.Adapter<K> implements View.OnClickListener, View.OnLongClickListener {

    private OnItemClickListener itemClickListener;
    /**
     * View type of the placeholder row; onCreateViewHolder treats any view type equal to it as the
     * empty row.
     */
    public static final int EMPTY = -1;
    protected Context context;
    List<T> mData;
    /**
     * -1 means setEmptyViewResource was never called, so custom_empty_view is used instead.
     */
    private int layoutRes = -1;
    private int custom_empty_view = R.layout.iempty_view;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        mData = new ArrayList<>();
    }

    public BaseRecyclerAdapter(Context context, int empty_view) {
        this.context = context;
        mData = new ArrayList<>();
        custom_empty_view = empty_view;
    }

    /**
     * This sets no refresh; the layout is used only when an empty holder is next created.
     */
    public void setEmptyViewResource(@LayoutRes int emptyResId) {
        layoutRes = emptyResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            // The placeholder is returned as K; its bindVH ignores the item, which getItem gives
            // as null while the list is empty.
            return (K) new EmptyVH(parent, layoutRes != -1 ? layoutRes : custom_empty_view);
        } else {
            return generateViewHolder(parent, viewType);
        }
    }

    /**
     * 子类实现用来创建VH
     */
    public abstract K generateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(K holder, int position) {
        // The position is stored at bind time and read back by onClick and onLongClick, which is
        // why moves and removals rebind the rows after them.
        holder.itemView.setTag(R.id.base_recycler_adapter_tag, position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        holder.bindVH(context, getItem(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? EMPTY : getViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: an empty list gives 1 row with showEmpty true and 0 with it false; a list of
        // three items gives 3 either way.
        return isEmpty() ? (showEmpty ? 1 : 0) : mData.size();
    }

    public int getViewType(int position) {
        return super.getItemViewType(position);
    }

    public List<T> getData() {
        // Returns the live list, not a copy; changes made through it reach the view only after a
        // notify call.
        return mData;
    }


    class EmptyVH extends BaseRecyclerVH<BaseRecyclerAdapter> {

        public EmptyVH(ViewGroup parent, @LayoutRes int emptyResId) {
            super(parent, emptyResId);
            // Sizes the placeholder to fill the space the existing rows leave: for a 1000px parent
            // holding a 200px row, the height becomes 800px. With no measured children, the
            // inflated height is kept.
            int childHeight = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                childHeight += parent.getChildAt(i).getMeasuredHeight();
            }
            if (childHeight > 0) {
                itemView.getLayoutParams().height = parent.getMeasuredHeight() - childHeight;
            }
        }

        @Override
        public void bindVH(Context context, BaseRecyclerAdapter data, int position) {
            bindEmpty(itemView, context);
        }
    }

    /**
     * Hook for subclasses to fill in the placeholder view; it does nothing by default.
     */
    protected void bindEmpty(View empty, Context context) {

    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.base_recycler_adapter_tag);
        if (tag != null && tag instanceof Integer) {
            if (itemClickListener != null) {
                // While the list is empty, only the placeholder row exists, so a tagged click then
                // means the empty view.
                if (isEmpty()) {
                    itemClickListener.onEmptyViewClick();
                } else {
                    itemClickListener.onItemClick((Integer) tag);
                }
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag(R.id.base_recycler_adapter_tag);
        if (tag != null && tag instanceof Integer) {
            if (itemClickListener != null) {
                // Returns true whenever a listener is set, whatever onItemLongClick returns.
                itemClickListener.onItemLongClick(v, (Integer) tag);
                return true;
            }
        }
        return false;
    }

    public void setData(List<T> data) {
        if (data != null) {
            // The caller's list is kept as given, not copied; a null list is ignored and the old
            // data stays.
            mData = data;
            notifyDataSetChanged();
        }
    }

    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addData(T t) {
        if (t != null) {
            int rows = getItemCount();
            mData.add(t);
            // The first item may take the empty row's place, so the row count does not change.
            if (getItemCount() == rows) notifyItemChanged(0);
            else notifyItemInserted(mData.size() - 1);
        }
    }

    public void addData(int index, T t) {
        if (index <= mData.size() && index >= 0 && t != null) {
            int rows = getItemCount();
            mData.add(index, t);
            if (getItemCount() == rows) notifyItemChanged(0);
            else notifyItemInserted(index);
            notifyItemRangeChanged(index, mData.size());
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Positions outside the list are ignored.
        if (position > -1 && position < mData.size()) {
            int rows = getItemCount();
            mData.remove(position);
            // The last item may give its place to the empty row, so the row count does not change.
            if (getItemCount() == rows) notifyItemChanged(0);
            else notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size());
        }
    }

    public void swap(int fromPosition, int toPosition) {
        // Moves one item by adjacent swaps and shifts the rows in between: moving from 1 to 3
        // turns [a,b,c,d] into [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // The moved rows are bound again, so their position tags stay current.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1);
    }

    /**
     * Read by getItemCount; setShowEmpty triggers no refresh, so the change appears at the next
     * notify.
     */
    boolean showEmpty = true;

    public void setShowEmpty(boolean show) {
        showEmpty = show;
    }

    public T getItem(int position) {
        return isEmpty() ? null : mData.get(position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    public boolean isEmpty() {
        return mData == null || mData.size() == 0;
    }

}
