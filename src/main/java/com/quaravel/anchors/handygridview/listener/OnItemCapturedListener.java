package com.quaravel.anchors.handygridview.listener;

import android.view.View;

/**
* @Description: Call-back interface for dragging View
*/
public interface OnItemCapturedListener {

    /**
     * Called when a drag picks up the view at this position.
     */
    void onItemCaptured(View view, int position);

    void onItemReleased(View view, int position);
}
