/*
 * Caches a row's child views in a SparseArray stored as the row root's tag, filled lazily on the
 * first lookup of each id.
 */
package net.telvonix.mdzhaj.ui.view;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView 条目中子控件的缓存：第一次查找后保存在条目根布局的 tag 里，复用的条目不再重复 findViewById
 */
public class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        // The root's tag must be unused or already hold this cache; any other tag fails the cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
