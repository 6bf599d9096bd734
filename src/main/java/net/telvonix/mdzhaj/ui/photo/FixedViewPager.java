/*
 * A ViewPager whose two touch handlers pass each event to ViewPager and turn an
 * IllegalArgumentException into a return of false, so that event counts as not handled. Other
 * exception types still propagate.
 */
package net.telvonix.mdzhaj.ui.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager。页面里的图片可以双指缩放，多点触摸时 ViewPager 处理事件会抛出
 * IllegalArgumentException（pointerIndex out of range），这里捕获后忽略该事件，避免崩溃。
 */
public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false here means the pager does not take over this event, and the child
            // view keeps receiving the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
