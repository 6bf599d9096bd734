/*
 * Limits an amount field to digits and one decimal point with at most the configured number of
 * decimal places, checking each edit in filter.
 */
package net.telvonix.mdzhaj.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额输入框限制位数
 */
public class MoneyInputFilter implements InputFilter {
    private Pattern pattern = Pattern.compile("[0-9]*");
    private int digits = 1; // 小数点后保留几位

    public MoneyInputFilter(int digits) {
        // Zero or negative values keep the default of one decimal place.
        if (digits>0) {
            this.digits=digits;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // 删除等特殊字符，直接返回
        if ("".equals(source.toString())) {
            return null;
        }
        Matcher matcher = pattern.matcher(source);
        // Only pure runs of digits or a single "." pass. Mixed text such as "1.5" pasted at once
        // is rejected by returning an empty string.
        if (!matcher.matches() && !".".equals(source.toString())) {
            return "";
        }
        String oldtext = dest.toString();
        // 第一个字符是小数点时 补0
        if (".".equals(source.toString()) && oldtext.length() == 0) {
            return "0.";
        }
        // 验证小数位精度是否正确
        if (oldtext.contains(".")) {
            if (".".equals(source.toString())) {
                return "";
            }
            int index = oldtext.indexOf(".");
            // Counts characters from the dot to the cursor. With digits 2 and "12.3", typing at
            // the end gives 4 minus 2, which is 2, and is accepted; with "12.34" it gives 3 and
            // the insert is dropped.
            int len = dend - index;
            if (len > digits) {
                return dest.subSequence(dstart, dend);
            }
        }

        // For a plain insert dstart equals dend, so this returns just the typed text.
        return dest.subSequence(dstart, dend) + source.toString();
    }

}
