/*
 * Plain key-value row that keeps every KVWidget behaviour unchanged; its constructors only forward
 * to the parent, so no click action is attached.
 */
package com.example.form;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <p/>
 * Des:正常的kv 结构 显示控件
 */

public class LabelKVWidget extends KVWidget {

    public LabelKVWidget(Context context) {
        super(context);
    }

    public LabelKVWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelKVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
