/*
 * Accepts an edit only if the full text after it would still match a number pattern built once in
 * the constructor. Digits are always allowed and a leading minus only when enabled. A dot with up
 * to digits decimals is allowed only when digits is positive, so zero or a negative value means
 * integers only.
 */
package net.telvonix.mdzhaj.ui.view.form;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框最多输入几位小数
 *
 */

public class NumberInputFilter implements InputFilter {

    private Pattern pattern;

    public NumberInputFilter(int digits) {
        this(digits, false);
    }

    public NumberInputFilter(int digits, boolean minusEnabled) {

        String DEFAULT_PATTERN = "([0-9]*)";
        // 可选的小数部分，最多 digits 位小数
        String PATTERN = "?(\\.([0-9]{0,%1$d}))?";
        String digitRegx = String.format(PATTERN, digits);
        String regx = DEFAULT_PATTERN;
        if (minusEnabled) {
            regx = "-?".concat(DEFAULT_PATTERN);
        }
        if (digits > 0) {
            regx = regx.concat(digitRegx);
        }
        pattern = Pattern.compile(regx);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String destStr = dest.toString();
        //初始状态下删除文字判空处理---
        if ("".equals(source.toString())) {
            return null;
        }
        // Builds the text as it would read after the edit; with digits 2, typing "4" after "12.3"
        // gives "12.34", which matches, while "12.345" would not.
        String temp = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, destStr.length());
        Matcher m = pattern.matcher(temp);
        if (m.matches()) {
            // A dot that lands first becomes "0."; after a minus sign the dot is at index 1, so
            // "-." is kept as typed.
            if (".".equals(source.toString()) && temp.indexOf(source.toString()) == 0) {
                return "0".concat(source.toString());
            }
            return source;
        } else {
            return "";
        }
    }
}
