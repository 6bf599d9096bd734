package net.telvonix.mdzhaj.util.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入完成后以字符串回调输入内容
 */
public abstract class TextWatcherImpl implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onTextChanged(s.toString());
    }

    public abstract void onTextChanged(String input);
}
