/*
 * Turns a tile's open type and target into an Intent for the web page or product screen, and
 * starts it from the given context.
 */
package cc.galdetix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.galdetix.app.activity.CommodityActivity;
import cc.galdetix.app.activity.WebViewActivity;

/**
 * Opens what a home/CMS tile points at. openType "1" is an H5 page (openId is the URL, word and
 * pic are its share title and picture), "2" is a product (openId is the product id). Other types
 * do nothing.
 */
public class HomeHelper {

    public static void handleHomeAction(Context context, String openType, String openId, String word, String pic) {
        Intent intent;
        if ("1".equals(openType)) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("type", 1000);
            intent.putExtra("url", openId);
            intent.putExtra("shareTitle", word);
            intent.putExtra("sharePic", pic);
        } else if ("2".equals(openType)) {
            intent = new Intent(context, CommodityActivity.class);
            intent.putExtra("productid", openId);
        } else {
            // An unknown or null openType returns before any Intent is started.
            return;
        }
        // Starting an activity from a non-Activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
