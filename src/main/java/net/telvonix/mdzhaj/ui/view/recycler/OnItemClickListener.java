/*
 * Callbacks for BaseRecyclerAdapter rows: onItemClick must be implemented, while the long-click
 * and empty-view callbacks do nothing by default.
 */
package net.telvonix.mdzhaj.ui.view.recycler;

import android.view.View;

public abstract class OnItemClickListener {
    /**
     * item点击回调
     */
    public abstract void onItemClick(int position);

    /**
     * item长按回调
     */
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    /**
     * 空视图点击回调.不显示空视图不回调
     */
    public void onEmptyViewClick() {

    }
}
