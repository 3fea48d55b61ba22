/*
 * Holds mutable statics shared across the app, read directly by screens and requests. Most start
 * at 0 or "" and are set at run time.
 */
package cc.galdetix.app.config;

import android.os.Environment;

/**
 * App-wide values: screen metrics (set at start-up), device and client ids, local folders, and the
 * server settings in ConfigInfo.
 */
public class Constants {

    /**
     * These keep Java's default of 0 until start-up code writes them.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;

    /** Sent as "deviceId" to /regDevice; BaseApplication sets it. */
    public static String deviceId = "";

    /** The bindDev value of login and registration. */
    public static final String clientType = "android";

    /** Temp folder of the cropped head picture; ends with "/". */
    public static final String CROP_TEMP_DIR = Environment.getExternalStorageDirectory() + "/yhb/crop/";
    /** Cached head pictures, USER_HEAD_DIR + userId + ".png"; ends with "/". */
    public static final String USER_HEAD_DIR = Environment.getExternalStorageDirectory() + "/yhb/head/";

    /**
     * Server settings from /getApiPropertyForAPP (ConfigBean), filled by BaseApplication. Each
     * stays "" until the answer arrives.
     */
    public static class ConfigInfo {
        /**
         * All are replaced together when the settings answer parses. A field missing from that
         * answer becomes "" and never null.
         */
        public static String REGISTER_PROTOCOL_URL = "";
        public static String SERVICE_TERMS_URL = "";
        public static String ABOUT_US_URL = "";
        public static String HELP_URL = "";
        public static String PROMOTION_RULE_URL = "";
        public static String defaultSharePicUrl = "";
        public static String servicePhone = "";
    }
}
