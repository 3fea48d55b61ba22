/*
 * Wipes WebView state for the whole app, so a later page starts without an earlier session's data.
 */
package cc.galdetix.app.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

public class WebViewHelper {

    /**
     * Clears what H5 pages kept of the session: cookies, web storage, saved form/auth data and
     * the WebView databases.
     */
    public static void clearWebViewData(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies and flush exist from API 21, and flush writes the removal to storage at
        // once. Older versions fall back to the deprecated removeAllCookie.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
        WebStorage.getInstance().deleteAllData();
        WebViewDatabase database = WebViewDatabase.getInstance(context);
        database.clearFormData();
        database.clearHttpAuthUsernamePassword();
        // deleteDatabase returns false and changes nothing when that database file is absent.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }
}
