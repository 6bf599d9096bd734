/*
 * Pulls the first and second parts out of delimited strings, such as an id and name joined by a
 * pipe, or the value after an "lpk=" marker.
 */
package net.telvonix.mdzhaj.util;

import android.text.TextUtils;

public class SplitUtil {

    public static String getNameBy1(String arg){
        // The pipe is escaped because String.split takes a regex; for "7|Pump" this returns
        // "Pump".
        return getName(arg,"\\|");
    }

    public static String getIdBy1(String arg){
        return getId(arg,"\\|");
    }

    /**
     * Returns "" when the input is empty or has no separator, for example "7" gives "".
     */
    public static String getName(String arg, String split) {
        String result = "";
        if (!TextUtils.isEmpty(arg)) {
            String[] array = arg.split(split);
            if (array.length > 1)
                result = array[1];
        }
        return result;
    }

    public static String getId(String arg, String split) {
        // Defaults to the input itself, so null or empty input comes back unchanged.
        String result = arg;
        if (!TextUtils.isEmpty(arg)) {
            String[] array = arg.split(split);
            // For "7|Pump" this gives "7". Input made only of separators, like "|", splits to an
            // empty array because trailing empties are dropped, so the input is returned as is.
            if (array.length > 0)
                result = array[0];
        }
        return result;
    }

    public static String[] getIdArray(String arg, String split) {
        // Null rather than an empty array for null or empty input, so callers must check it.
        String[] array = null;
        if (!TextUtils.isEmpty(arg)) {
            array = arg.split(split);
        }
        return array;
    }

    /**
     * Returns the text between the first "lpk=" and the next one or the end; "a?lpk=15" gives
     * "15", and input with no marker gives "".
     */
    public static String getIdBylpk(String arg) {
        String result = "";
        if (!TextUtils.isEmpty(arg)) {
            String[] array = arg.split("lpk=");
            if (array.length > 1)
                result = array[1];
        }
        return result;
    }
}
