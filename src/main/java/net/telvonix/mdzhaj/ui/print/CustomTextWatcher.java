/*
 * Adapts TextWatcher to a single callback: only afterTextChanged is forwarded, together with the
 * view given at construction. One OnTextChanged can then serve several inputs and tell them apart
 * by that view.
 */
package net.telvonix.mdzhaj.ui.print;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文本变化后回调发生变化的控件，同一个回调可挂在多个输入框上，由参数区分是哪一个。
 */
public class CustomTextWatcher implements TextWatcher {

    /**
     * Passed back unchanged; the watcher never reads it.
     */
    private View view;
    private OnTextChanged onTextChanged;

    public CustomTextWatcher(View view, OnTextChanged onTextChanged) {
        this.view = view;
        this.onTextChanged = onTextChanged;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With a null callback, the watcher does nothing.
        if (onTextChanged != null) {
            onTextChanged.onTextChanged(view);
        }
    }

    public interface OnTextChanged {
        /**
         * 文本已改变
         *
         * @param view 构造时传入的控件
         */
        void onTextChanged(View view);
    }
}
