/*
 * Small static logging front end that sends debug and error messages either to a pluggable
 * CustomLogger or, when none is set, to android.util.Log. Each call first checks its level switch,
 * then builds a tag from the calling code's position. A nonempty shared tag is prefixed to that
 * tag.
 */
package cc.galdetix.app.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    public static CustomLogger logger;
    public static String tag = "";
    public static boolean debugEnabled = true; // debug开关
    public static boolean errorEnabled = true; // error开关
    public static boolean warnEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean verboseEnabled = true;

    /**
     * The fixed stack index assumes this is reached directly from debug or error, so adding
     * another wrapper method in between shifts which frame gets reported.
     */
    private static StackTraceElement getCallerElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String formatLocation(StackTraceElement element) {
        String className = element.getClassName();
        String s = String.format("%s.%s(L:%d)", className.substring(className.lastIndexOf(".") + 1), element.getMethodName(), element.getLineNumber());
        if (!TextUtils.isEmpty(tag)) {
            // With tag "App" the example becomes "App:Foo.bar(L:42)".
            s = (new StringBuilder()).append(tag).append(":").append(s).toString();
        }
        return s;
    }

    public static void debug(String msg) {
        if (!debugEnabled) return;
        String formatLocation = formatLocation(getCallerElement());
        if (logger != null) {
            logger.debug(formatLocation, msg);
        } else {
            Log.d(formatLocation, msg);
        }
    }

    public static void error(String msg, Throwable throwable) {
        if (!errorEnabled) return;
        String formatLocation = formatLocation(getCallerElement());
        if (logger != null) {
            logger.error(formatLocation, msg, throwable);
        } else {
            Log.e(formatLocation, msg, throwable);

        }
    }

    public interface CustomLogger {
        void debug(String tag, String msg);

        void error(String tag, String msg, Throwable t);
    }
}
