/*
 * Android input filter that keeps an edit field to a decimal number: digits, at most one dot, an
 * optional leading minus sign and a capped count of digits after the dot. Each keystroke or paste
 * is judged on its own source text against the current dest text. A leading dot becomes "0.", and
 * input past the decimal limit is dropped.
 */
package net.telvonix.mdzhaj.ui.view.edittext;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义输入框最多输入几位小数
 *
 */

public class NumberInputFilter implements InputFilter {

    private int digits = 0;
    /**
     * Matches only when the whole inserted text is digits, so a pasted "123" passes but "1a" is
     * rejected.
     */
    private Pattern pattern = Pattern.compile("[0-9]*");
    private boolean minusEnabled = false;

    /**
     * @param digits 小数位数,0代表整数；-1代表小数位数不限制
     */
    public NumberInputFilter(int digits) {
        this.digits = digits;
    }

    /**
     * @param digits       小数位数,0代表整数；-1代表小数位数不限制
     * @param minusEnabled 是否允许第一个字符是负号
     */
    public NumberInputFilter(int digits, boolean minusEnabled) {
        this.digits = digits;
        this.minusEnabled = minusEnabled;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String destStr = dest.toString();
        //初始状态下删除文字判空处理---
        if ("".equals(source.toString())) {
            return null;
        }
        //处理负号---
        boolean inputMinus = false;
        // A minus sign is accepted only as the first character of an empty field.
        if (minusEnabled && "-".equals(source.toString()) && destStr.length() == 0) {
            inputMinus = true;
        }
        //小数点情况处理---
        boolean inputDot = false;
        if (digits != 0 && ".".equals(source.toString()) && !destStr.contains(".")) {
            inputDot = true;
        }

        Matcher matcher = pattern.matcher(source);
        if ((matcher.matches()) || inputDot || inputMinus) {
            //处理小数点为第一位时自动补0
            if (".".equals(source.toString())) {
                //第一个字符为.时自动补0
                if (destStr.length() == 0) {
                    return "0.";
                } else if (minusEnabled && destStr.length() == 1 && "-".equals(destStr)) {
                    // The dest "-" stays in front, so the field then reads "-0.".
                    return "0.";
                }
            }
            if (destStr.contains(".")) {
                //已存在小数点的情况下，限制小数输入位数
                int index = destStr.indexOf(".");
                // Counts characters from the dot up to the edit's end; with digits 2 and dest
                // "1.23" typed at the end, dend 4 minus index 1 gives 3, so the key is dropped,
                // while typing before the dot keeps length at or below zero.
                int length = dend - index;
                if (digits != -1 && length > digits)
                    return dest.subSequence(dstart, dend);
            }
            return dest.subSequence(dstart, dend) + source.toString();
        }
        return "";
    }

}
