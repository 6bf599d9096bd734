package com.example.form;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * <p/>
 * Des:输入型 kv 控件，值可直接编辑，不带箭头
 */

public class InputKVWidget extends KVWidget {

    /**
     * True while setValue fills the field, so only what the user types reaches the listener.
     */
    private boolean settingValue;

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
        // Typed text goes to the listener as both name and value, as a picker's choice would.
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingValue && listener != null) {
                    listener.accept(s.toString(), s.toString());
                }
            }
        });
    }

    @Override
    public void setValue(String value) {
        settingValue = true;
        super.setValue(value);
        settingValue = false;
    }

    @Override
    public void setValue(String value, String otherValue) {
        settingValue = true;
        super.setValue(value, otherValue);
        settingValue = false;
    }
}
