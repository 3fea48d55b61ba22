/*
 * Holds cart state as static fields shared across screens and draws the cart count badge from it.
 */
package cc.galdetix.app.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.galdetix.app.common.BaseApplication;

public class CartHelper {

    /** Total product quantity in the cart. */
    public static int cartCount = 0;
    /** CartFragment's select-all state. */
    public static boolean allSelected = false;

    /**
     * Redraws the badge from cartCount. Logged out or an empty cart hides countLayout with
     * INVISIBLE, so its window location stays valid as an animation target. cartLayout's
     * visibility is left to the caller.
     */
    public static void showCartCount(Context context, TextView countText, View countLayout, View cartLayout) {
        // A zero or negative count is treated like an empty cart.
        if (cartCount <= 0 || BaseApplication.userLoginInfo == null) {
            countLayout.setVisibility(View.INVISIBLE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text, so 120 shows as "99+" and 5 as "5".
            countText.setText(cartCount > 99 ? "99+" : String.valueOf(cartCount));
        }
    }
}
