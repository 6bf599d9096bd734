/*
 * Draws a vertical list of strings, each followed by a label, with the centre row as the
 * selection. Position is held as currentItem plus a pixel scrollOffset. Touch drags, Scroller
 * flings and Scroller snap animations all feed pixel deltas into doScroll, which turns whole item
 * heights into changes of currentItem. When a fling ends or a drag is released slowly, justify
 * animates to the nearest item, and the justifying flag tells the two kinds of Scroller run apart.
 * Listeners hear of every change of currentItem: during scrolling, and from setItems and
 * setCurrentItem.
 */
package net.telvonix.mdzhaj.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或快速滑动选择，中间一行为选中项
 */
public class AbWheelView extends View {

    /**
     * 选中项改变的监听
     */
    public interface OnWheelChangedListener {
        void onChanged(AbWheelView wheel, int oldIndex, int newIndex);
    }

    /** 可见行数（奇数，中间一行为选中项） */
    private static final int VISIBLE_ITEMS = 5;
    /** 回弹对齐的时长 */
    private static final int JUSTIFY_DURATION = 200;

    /**
     * The wheel keeps its own copy; setItems never stores the caller's list.
     */
    private List<String> items = new ArrayList<>();
    private String label = "";
    /**
     * Index into items, changed only through changeCurrent; it is 0 while items is empty.
     */
    private int currentItem;
    private boolean cyclic;
    /**
     * Pixel offset of the current item from the centre line. Positive means the items have moved
     * down, towards the earlier ones.
     */
    private float scrollOffset;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint itemPaint;
    private final Paint selectedPaint;
    private final Paint linePaint;
    private final int itemHeight;
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Non-null only during a touch gesture; computeScroll relies on that so it does not snap while
     * a finger is down.
     */
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    /**
     * Scroller positions are absolute from the start of each run. This holds the last one read, so
     * computeScroll can pass deltas to doScroll.
     */
    private int lastScrollerY;
    /**
     * True while a snap from justify runs and false during a fling. It decides what happens when
     * the Scroller finishes, and whether reaching an end stops the run.
     */
    private boolean justifying;

    public AbWheelView(Context context) {
        this(context, null);
    }

    public AbWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextSize(15 * density);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(17 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(density);
        // Row height of 40dp. It is also the step size in doScroll and the extra width in
        // onMeasure.
        itemHeight = (int) (40 * density);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 设置数据；选中项超出新数据范围时移到最后一项
     */
    public void setItems(List<String> newItems) {
        items = newItems == null ? new ArrayList<String>() : new ArrayList<>(newItems);
        // Any running fling or snap is stopped and the offset reset, since both refer to the old
        // items.
        scroller.forceFinished(true);
        scrollOffset = 0;
        // Only an index past the new end is moved: to the last item, or to 0 when the list is
        // empty, and listeners are told. For example, index 30 of 31 items becomes 27 when 28
        // items replace them.
        if (currentItem >= items.size()) {
            changeCurrent(Math.max(0, items.size() - 1));
        }
        // The width depends on the widest item, so a new measure is requested.
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * 每一项后显示的单位，如"年"
     */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    /**
     * 是否循环滚动（最后一项之后接第一项）
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public String getCurrentText() {
        return items.isEmpty() ? "" : items.get(currentItem);
    }

    public void setCurrentItem(int index) {
        // Ignored while there are no items, so a selection made before setItems is lost.
        if (items.isEmpty()) {
            return;
        }
        scroller.forceFinished(true);
        scrollOffset = 0;
        changeCurrent(normalize(index));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Expects a non-empty list. Cyclic indexes wrap, with a correction for Java's negative
     * remainder: with 12 items, -1 gives 11 and 13 gives 1. Otherwise indexes are clamped to
     * 0..count-1.
     */
    private int normalize(int index) {
        int count = items.size();
        if (cyclic) {
            index %= count;
            return index < 0 ? index + count : index;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private void changeCurrent(int index) {
        // Listeners fire only on a real change, synchronously and in the order they were added, so
        // they can read getCurrentItem on this wheel or on other wheels.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String item : items) {
            textWidth = Math.max(textWidth, selectedPaint.measureText(item + label));
        }
        // Adds one itemHeight of side margin to the widest text measured at the selected size.
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight() + itemHeight;
        // Fits VISIBLE_ITEMS rows, here 5 × 40dp plus padding. resolveSize lets an exact or
        // smaller parent spec win.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The two lines bound the centre row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // Draws three rows on each side of the selection, one more than the 5 visible rows need,
        // so a row sliding in during a scroll is already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = normalize(index);
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // The highlight goes to whichever row lies within half an item of the centre. It can
            // move to a neighbour before doScroll changes currentItem, which needs a full item
            // height.
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = selected ? selectedPaint : itemPaint;
            // ascent is negative, so subtracting the mean of ascent and descent puts the text's
            // vertical middle on y.
            float baseline = y - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(items.get(index) + label, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel leaves the touch to other views.
        if (!isEnabled() || items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap where it is.
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                // Recycled and cleared at the end of every gesture; the null tracker is what lets
                // computeScroll snap again.
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // Starts at 0 with bounds far out in both directions, so the wheel ends and
                    // the decay stop the fling rather than the Scroller bounds.
                    scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    // A slow release snaps straight to the nearest item.
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the items by dy pixels. Each whole item height passed changes the current item; at
     * either end of a non-cyclic wheel the drift is held to half an item.
     */
    private void doScroll(float dy) {
        scrollOffset += dy;
        // Truncates toward zero. With itemHeight 100, an offset of 30 plus dy 80 gives 110, which
        // is one step: currentItem drops by one and the offset becomes 10. An offset of -110 steps
        // the other way.
        int steps = (int) (scrollOffset / itemHeight);
        if (steps != 0) {
            int target = currentItem - steps;
            // At a non-cyclic end the target is clamped and steps recomputed, so only steps
            // actually taken come off the offset. At item 0 an offset of 130 stays 130 here and is
            // then held to 50 below.
            if (!cyclic) {
                target = normalize(target);
                steps = currentItem - target;
            }
            scrollOffset -= steps * itemHeight;
            changeCurrent(normalize(target));
        }
        if (!cyclic) {
            float limit = itemHeight / 2f;
            boolean atStart = currentItem == 0 && scrollOffset > limit;
            boolean atEnd = currentItem == items.size() - 1 && scrollOffset < -limit;
            if (atStart || atEnd) {
                scrollOffset = atStart ? limit : -limit;
                // A fling that reaches an end is stopped. A snap is left running, since it is
                // heading back toward an item.
                if (!justifying) {
                    scroller.forceFinished(true);
                }
            }
        }
        invalidate();
    }

    /**
     * 回弹到最近的一项
     */
    private void justify() {
        // Snaps back to the current item by default. Past half an item, and with a neighbour on
        // that side, it snaps on to the neighbour: with itemHeight 100 and offset 70 the distance
        // is 30, and when the offset reaches 100, doScroll moves to the previous item with offset
        // 0.
        int distance = Math.round(-scrollOffset);
        if (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
            distance = Math.round(itemHeight - scrollOffset);
        } else if (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < items.size() - 1)) {
            distance = Math.round(-itemHeight - scrollOffset);
        }
        // Nothing to animate, so a sub-pixel remainder is cleared directly.
        if (distance == 0) {
            scrollOffset = 0;
            justifying = false;
            invalidate();
            return;
        }
        justifying = true;
        lastScrollerY = 0;
        // The Scroller runs from 0 by distance over JUSTIFY_DURATION ms, and lastScrollerY
        // restarts at 0 to match.
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing. Each frame passes the change in Scroller position
        // to doScroll and asks for another frame until the run finishes.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                onScrollFinished();
            } else {
                postInvalidateOnAnimation();
            }
        } else if (!justifying && scrollOffset != 0 && velocityTracker == null) {
            // A fling that ended (or was stopped at an end) leaves the wheel between two items.
            justify();
        }
    }

    private void onScrollFinished() {
        if (justifying) {
            justifying = false;
            // Clears the rounding leftover of a snap. A leftover of 1px or more keeps scrollOffset
            // non-zero, and computeScroll then starts another snap.
            if (Math.abs(scrollOffset) < 1) {
                scrollOffset = 0;
            }
            invalidate();
        } else {
            // The end of a fling leads into a snap to the nearest item.
            justify();
        }
    }
}
