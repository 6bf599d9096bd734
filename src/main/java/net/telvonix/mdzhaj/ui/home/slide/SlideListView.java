/*
 * A ListView that passes vertical drag distances to a SlideListener, so that a header can resize
 * before the list scrolls. The listener starts as a DefaultSlideListener and can be replaced with
 * setSlideListener.
 */
package net.telvonix.mdzhaj.ui.home.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SlideListView extends ListView {
    /**
     * -1 means no drag is being tracked; ACTION_UP resets it to this value.
     */
    private float mLastY = -1;
    private SlideListener slideListener = new DefaultSlideListener();

    public SlideListView(Context context) {
        super(context);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The listener gets its own copy from obtain, so it cannot change the event this method
        // goes on to use.
        slideListener.dispatchCopyTouchEvent(MotionEvent.obtain(ev));

        // If a MOVE arrives without a DOWN before it, the start point is taken from that event, so
        // its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = -1;
                if (slideListener.isInSlide()) {
                    slideListener.resetHeaderHeight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: rawY moves from 300 to 320, so deltaY is 20 (a downward drag), and 320
                // becomes the new reference.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Upward drags always go to the listener. Downward drags go to it only when the
                // first row is visible and its top is at 0, meaning the list is at its very top.
                if (deltaY < 0 || (getFirstVisiblePosition() == 0
                        && getChildAt(0).getTop() == 0)) {
                    if (slideListener.updateHeaderHeight(deltaY)) {
                        //这样会取消系统内部滚动，控制当前的滚动
                        ev.setAction(MotionEvent.ACTION_DOWN);
                    }
                }
                break;

            default:
                break;
        }
        // The event, which may have been rewritten, still goes to the ListView for its normal
        // handling.
        return super.onTouchEvent(ev);
    }
}
