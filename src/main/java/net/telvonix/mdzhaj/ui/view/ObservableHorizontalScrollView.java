/*
 * A HorizontalScrollView that reports each change of scroll position to one optional listener, so
 * outside code can mirror it on other views.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动位置的 HorizontalScrollView，用于表头与各行联动滚动
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChanged {
        void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Only one listener is held; setting another replaces it, and setting null stops reporting.
     */
    private OnScrollChanged onScrollChanged;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The base class updates first. The listener also receives this view, so one listener
        // shared by several views can tell which one moved.
        if (onScrollChanged != null) {
            onScrollChanged.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
