/*
 * Static checks for phone numbers and passwords, plus helpers that format or parse times in the
 * default locale and time zone.
 */
package cc.galdetix.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NumberUtils {

    /** A mainland China mobile number: 11 digits starting with 13–19. */
    public static boolean isPhoneNumber(String number) {
        // matches requires the whole string to fit, so "13812341234 " with a trailing space fails.
        return number != null && number.matches("^1[3-9]\\d{9}$");
    }

    /** 6 to 20 characters. */
    public static boolean isValidPassword(String password) {
        // Only the length is checked, counted in UTF-16 units.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /** The current year as "yyyy". */
    public static String getCurrentYear() {
        return new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; 0 when the text doesn't parse. */
    public static long getTimeMillis(String time) {
        try {
            // A null time throws rather than returning 0, since only ParseException is caught.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "13812341234" → "138****1234"; "" for null, shorter input unchanged. */
    public static String maskPhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7 on, so a 12-character input
        // keeps its last five.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
