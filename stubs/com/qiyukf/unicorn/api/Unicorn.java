// Stand-in for the QiYu (Unicorn) customer-service SDK entry point (no chat service here): opening the
// service opens nothing; the call, with the user info set at that moment, is recorded in the static
// fields below so that a caller's path completes and a test can see what would have been sent.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static boolean initialized;
    private static YSFUserInfo userInfo;

    /** The last openServiceActivity call: its title, source and the user info in force then. */
    public static String lastOpenedTitle;
    public static ConsultSource lastOpenedSource;
    public static YSFUserInfo lastOpenedUserInfo;

    public static boolean init(Context context, String appKey, YSFOptions options) {
        initialized = true;
        return true;
    }

    /** Available once init has run. */
    public static boolean isServiceAvailable() {
        return initialized;
    }

    /** The options only shape the chat screen, which the stand-in does not have. */
    public static void updateOptions(YSFOptions options) {
    }

    /** null logs the current user out. */
    public static boolean setUserInfo(YSFUserInfo userInfo) {
        Unicorn.userInfo = userInfo;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastOpenedTitle = title;
        lastOpenedSource = source;
        lastOpenedUserInfo = userInfo;
    }
}
