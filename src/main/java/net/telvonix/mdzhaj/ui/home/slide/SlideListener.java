/*
 * Callbacks SlideListView uses to drive a resizable header: it asks for the slide state, passes
 * drag deltas, and asks for a reset on release.
 */
package net.telvonix.mdzhaj.ui.home.slide;

import android.view.MotionEvent;

public interface SlideListener {
    boolean isInSlide();

    boolean updateHeaderHeight(float deltaY);

    void resetHeaderHeight();

    @Deprecated
    /**
     * 对外提供能够得到触摸信息的触摸事件，主要是用于预留的手势处理
     *
     * @param copy 当前控件的触摸信息
     */
    void dispatchCopyTouchEvent(MotionEvent copy);
}
