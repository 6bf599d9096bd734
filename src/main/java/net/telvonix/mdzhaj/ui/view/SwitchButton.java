/*
 * A Switch that shows no on or off text, only its track and thumb; every constructor applies this
 * after the base setup.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮：开/关两种状态，状态变化通过 CompoundButton.OnCheckedChangeListener 通知
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextOn("");
        setTextOff("");
        // The texts are also cleared, so they stay empty even if text display is turned back on.
        setShowText(false);
    }
}
