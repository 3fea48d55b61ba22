/*
 * Converts dp to pixels and stores the screen size in shared constants for later layout
 * calculations.
 */
package cc.galdetix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import cc.galdetix.app.config.Constants;

public class UiUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 → 5 px rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Fills Constants.screenWidth, screenHeight and screenDensity from the display. */
    public static void initScreenParams(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Constants.screenWidth = metrics.widthPixels;
        Constants.screenHeight = metrics.heightPixels;
        Constants.screenDensity = metrics.density;
    }
}
