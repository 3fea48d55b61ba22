/*
 * Reads this app's own PackageInfo from the package manager and derives the version code string
 * from it; a missing package is logged and turned into null, which getVersionCode reports as "0",
 * so callers always get a parseable number.
 */
package cc.galdetix.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppHelper {

    /**
     * This app's own package info, or null when the package manager cannot find it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The versionCode as a String; callers parse it with Integer.parseInt. "0" when unknown.
     */
    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }
}
