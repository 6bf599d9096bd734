/*
 * Turns numeric strings or doubles into display text with a fixed number of decimals, returning an
 * empty string rather than throwing on bad input.
 */
package net.telvonix.mdzhaj.ui.power.index.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class AccuracyUtil {

    //精确度 0表示整数，无小数，
    // 1表示一位小数
    // 2表示两位小数
    // 3表示三位小数
    // 4表示四位小数值

    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * These format instances are shared by all calls; the one chosen depends only on the accuracy
     * string.
     */
    private static DecimalFormat decimalFormatZero = new DecimalFormat("0");
    private static DecimalFormat decimalFormatOne = new DecimalFormat("0.0");
    private static DecimalFormat decimalFormatThree = new DecimalFormat("0.000");
    private static DecimalFormat decimalFormatFour = new DecimalFormat("0.0000");

    /**
     * Accuracy "0", "1", "3" or "4" picks that many decimals. Any other value, including "2", null
     * or unknown text, keeps the two-decimal default. For example, accuracy "1" with value
     * "3.14159" gives "3.1". An empty value, or text that Double.parseDouble rejects, returns "".
     */
    public static String getAccuracyValue(String accuracy, String value) {
        String textValue = "";
        if (TextUtils.isEmpty(value)) {
            return textValue;
        }
        DecimalFormat format = decimalFormat;
        if (TextUtils.equals("0", accuracy)) {
            format = decimalFormatZero;
        } else if (TextUtils.equals("1", accuracy)) {
            format = decimalFormatOne;
        } else if (TextUtils.equals("3", accuracy)) {
            format = decimalFormatThree;
        } else if (TextUtils.equals("4", accuracy)) {
            format = decimalFormatFour;
        }
        try {
            textValue = format.format(Double.parseDouble(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textValue;
    }

    /**
     * A null value reaches DecimalFormat as a null object, which it refuses; the catch turns that
     * into an empty string.
     */
    public static String getTwoDecimals(Double value) {
        String textValue = "";
        try {
            textValue = decimalFormat.format(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textValue;
    }

}
