/*
 * Turns numeric strings and doubles into fixed-decimal text and parses text back to a float. The
 * String overloads check input against PLAIN_NUMBER first. They fall back to a default when the
 * text is empty, and they return text that is not a plain number either unchanged or as a zero of
 * the requested precision.
 */
package net.telvonix.mdzhaj.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.regex.Pattern;

public class DataFormatUtil {
    static DecimalFormat decimalFormatOne = new DecimalFormat("0.0");
    static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    static DecimalFormat decimalFormatThree = new DecimalFormat("0.000");
    static DecimalFormat decimalFormatFour = new DecimalFormat("0.0000");
    /** A plain number, such as -154.66, 12 or .5; a lone "-" or "." is not one. */
    private static final Pattern PLAIN_NUMBER = Pattern.compile("-?([0-9]+\\.?[0-9]*|\\.[0-9]+)");

    public static String format(String str) {
        return format(str, "");
    }

    public static String format(String str, String defaultStr) {
        if (!TextUtils.isEmpty(str)) {
            // Only a plain number passes. Any other text, such as a lone "-" or ".", is returned
            // unchanged.
            if (PLAIN_NUMBER.matcher(str).matches()) {
                str = format(Double.parseDouble(str));
            }
        } else {
            str = defaultStr;
        }
        return str;
    }

    /**
     * Uses two decimals and collapses an exact "0.00" to "0": 3.14159 gives "3.14", and 0.004
     * gives "0.00" and then "0".
     */
    public static String format(Double dbl) {
        String result = decimalFormat.format(dbl);
        if (result.equals("0.00")) {
            result = "0";
        }
        return result;
    }

    /**
     * A decimal count of 0 rounds with Math.round, so 2.5 gives "3". Counts 1 to 4 pick the
     * matching pattern, and any other count returns "0".
     */
    public static String format(Double dbl, int decimal) {
        String result = "0";

        if (decimal == 0) {
            result = "" + Math.round(dbl);
        } else if (decimal == 1) {
            result = decimalFormatOne.format(dbl);
        } else if (decimal == 2) {
            result = decimalFormat.format(dbl);
        } else if (decimal == 3) {
            result = decimalFormatThree.format(dbl);
        } else if (decimal == 4) {
            result = decimalFormatFour.format(dbl);
        }
        return result;
    }

    public static String format(String dbl, int decimal) {
        String result = "0";

        // The fallback zero has the requested precision, so ("abc", 2) gives "0.00", while ("7.5",
        // 1) parses and gives "7.5".
        if (decimal == 1) {
            result = "0.0";
        } else if (decimal == 2) {
            result = "0.00";
        } else if (decimal == 3) {
            result = "0.000";
        } else if (decimal == 4) {
            result = "0.0000";
        }

        if (!TextUtils.isEmpty(dbl)) {
            if (PLAIN_NUMBER.matcher(dbl).matches()) {
                result = format(Double.parseDouble(dbl), decimal);
            }

        }
        return result;
    }

    public static float parse(String str) {
        float result = 0f;
        // The pattern admits only digits, dots and minus signs, in any order. DecimalFormat.parse
        // reads the leading number and stops at the first character it cannot use, so "12.5-3"
        // gives 12.5. Text that cannot start a number throws ParseException, which is caught and
        // leaves 0.
        if (!TextUtils.isEmpty(str) && Pattern.matches("[\\.\\-0-9]*", str)) {
            try {
                result = decimalFormat.parse(str).floatValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
