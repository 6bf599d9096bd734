package com.quaravel.anchors.handygridview.scrollrunner;

import android.content.Context;

/**
* @Description: Host that a scroll runner posts to and reports moves to
*/
public interface ICarrier {

    Context getContext();

    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);

    void onMove(int deltaX, int deltaY, int lastDeltaX, int lastDeltaY);

    /**
     * Signals that the scroll runner has finished moving.
     */
    void onDone();
}
