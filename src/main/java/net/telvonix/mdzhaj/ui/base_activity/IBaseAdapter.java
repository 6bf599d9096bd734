/*
 * List and grid adapter that holds its rows in objects and, while that list is null or empty,
 * reports a single row whose view is an empty-state placeholder. The placeholder is either the
 * subclass's getEmptyView or a cached inflation of iempty_view. It is sized to the parent's width
 * and to the parent's height minus the last child's height, or collapsed when isForceShowEmpty is
 * false. When there is data, getView hands off to the subclass's getItemView. The mutator methods
 * change objects and then notify the list so it redraws.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;

/**
 * ListView,GridView的万能基类
 * <p>
 * 支持数据刷新
 * 优化了getView方法，并需要重写getItemView(int position, View convertView, ViewGroup parent)方法
 */
public abstract class IBaseAdapter<T> extends BaseAdapter {
    /**
     * Placeholder that is returned as the only row while the list is empty; the default one is
     * inflated once and then reused.
     */
    protected View emptyView;
    /**
     * When true, the placeholder fills the list and is visible; when false, it has zero height and
     * is GONE, so nothing shows.
     */
    protected boolean isForceShowEmpty = true;

    protected List<T> objects = new ArrayList<>();

    /**
     * 获取adapter的数据
     *
     * @return
     */
    public List<T> getObjects() {
        return objects;
    }

    /**
     * 给adapter赋值
     *
     * @param mList
     */
    public void setObjects(List<T> mList) {
        if (mList != null) {
            // Keeps a reference to the caller's list rather than copying it, so the caller's later
            // edits show up on the next notify. A null argument is ignored and the old data stays.
            this.objects = mList;
            notifyDataSetChanged();
        }
    }

    public void setForceShowEmpty(boolean isForceShowEmpty) {
        this.isForceShowEmpty = isForceShowEmpty;
    }

    /**
     * 添加数据
     *
     * @param mList
     */
    public void addObjects(List<T> mList) {
        // Null or empty input returns early, which skips a needless redraw.
        if (mList == null || mList.size() == 0) {
            return;
        }
        objects.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * 移除某个数据
     *
     * @param position
     */
    public void removeObject(int position) {
        // The position indexes objects directly; while the list is empty, the single placeholder
        // row has no backing element to remove.
        objects.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 清空数据，会导致adapter刷新
     */
    public void clearObjects() {
        if (objects != null) {
            objects.clear();
            // Uses notifyDataSetInvalidated rather than notifyDataSetChanged; the next getCount
            // then reports the single placeholder row.
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        int count = 0;
         // An empty list still reports one row so the placeholder gets drawn; for example, 0
         // objects gives a count of 1 and 5 objects gives 5.
         if (isObjectEmpty()) {
            count = 1;
        } else {
            count = objects.size();
        }
        return count;
    }

    @Override
    public T getItem(int i) {
        T t = null;
        // The placeholder row has no item behind it, so callers get null for position 0 while the
        // list is empty.
        if (isObjectEmpty()) {
            t = null;
        } else {
            t = objects.get(i);
        }
        return t;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids are not stable across inserts or removals.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isObjectEmpty()) {
            // A subclass's getEmptyView is asked for on every call, while the default layout is
            // inflated only once and cached in emptyView.
            if (getEmptyView() == null) {
                if (emptyView == null) {
                    emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.iempty_view, null);
                }
            } else {
                emptyView = getEmptyView();
            }
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            int headerHeight = getHeaderHeight(parent);
            layoutParams.width = parent.getWidth();
            if (isForceShowEmpty) {
                // For example, a parent 1200 px tall whose last child is 200 px tall gives a
                // placeholder 1000 px tall.
                layoutParams.height = parent.getHeight() - headerHeight;
                emptyView.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = 0;
                emptyView.setVisibility(View.GONE);
            }
            emptyView.setLayoutParams(layoutParams);
            return emptyView;
        }
        // A recycled placeholder is never passed to getItemView, so subclasses never bind row data
        // into it.
        if (convertView != null && convertView == emptyView) {
            convertView = null;
        }
        return getItemView(position, convertView, parent);
    }

    /**
     * 子类可以重写
     *
     * @return
     */
    public View getEmptyView() {
        return null;
    }

    /**
     * 头部（ListViewHeader）高度的获取(还得依赖listView的特性)
     *
     * @param viewGroup(ListView)
     * @return
     */
    private int getHeaderHeight(ViewGroup viewGroup) {
        // Uses the height of the last child that is currently laid out, not the sum of all
        // children, and 0 when there are none. While the placeholder is laid out, that last child
        // is taken to be the list header.
        int totalHeight = 0;
        int childCount = viewGroup.getChildCount();
        if (childCount > 0) {
            View lastChildView = viewGroup.getChildAt(childCount - 1);
            totalHeight = lastChildView.getHeight();
        }
        return totalHeight;
    }

    /**
     * 子类必须重写
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * 判断
     *
     * @return 返回true的情况下就执行空布局
     */
    public boolean isObjectEmpty() {
        return objects == null || objects.size() == 0;
    }
}
