package com.quaravel.anchors.handygridview.scrollrunner;

/**
* @Description: Call-back interface for long pressed to drag Item
*/
public interface OnItemMovedListener {
    /**
     * Return true when the item at this position must not move.
     */
    boolean isFixed(int position);

    void onItemMoved(int from, int to);
}
