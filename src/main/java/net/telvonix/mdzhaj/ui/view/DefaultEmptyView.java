/*
 * A FrameLayout whose only content is the inflated empty-data layout, ready to be handed to a list
 * as its empty view.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import net.telvonix.mdzhaj.R;

/**
 * 列表无数据时显示的默认空布局（图标加“暂无数据”），配合 ListView.setEmptyView 使用
 */
public class DefaultEmptyView extends FrameLayout {

    public DefaultEmptyView(Context context) {
        this(context, null);
    }

    public DefaultEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's root becomes a child of this frame; the other
        // constructors chain here, so inflation happens exactly once.
        LayoutInflater.from(context).inflate(R.layout.iempty_view, this, true);
    }
}
