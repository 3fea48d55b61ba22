/*
 * Reports whether a string is null or has no characters; a string of spaces counts as not empty.
 */
package cc.galdetix.app.widgets.datetimepicker.utils;

/**
 * String checks.
 */
public class TextUtil {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
