/*
 * Handles SlideListView callbacks without effect: it never reports a slide, declines every header
 * change and recycles each copied event.
 */
package net.telvonix.mdzhaj.ui.home.slide;

import android.view.MotionEvent;

/**
 * SlideListView 的默认监听：不跟随滑动改变任何头部高度，事件都交给列表自己滚动。
 */
public class DefaultSlideListener implements SlideListener {

    @Override
    public boolean isInSlide() {
        return false;
    }

    /**
     * Returns false for any deltaY, whether positive, negative or zero.
     */
    @Override
    public boolean updateHeaderHeight(float deltaY) {
        // 不消耗，列表照常滚动
        return false;
    }

    @Override
    public void resetHeaderHeight() {
    }

    @Override
    public void dispatchCopyTouchEvent(MotionEvent copy) {
        // SlideListView 每次传入 MotionEvent.obtain 得到的副本，用不到就回收
        copy.recycle();
    }
}
