package com.example.form;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <p/>
 * Des:输入型 kv 控件，值可直接编辑，不带箭头
 */

public class InputKVWidget extends KVWidget {

    public InputKVWidget(Context context) {
        super(context);
    }

    public InputKVWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputKVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // The value is typed in, so it takes focus and a cursor whatever kvw_enable says, and
        // no arrow is shown. needOperate(false) still locks it through setEnabled.
        setNeedArrow(false);
        setKvwEnable(true);
    }
}
