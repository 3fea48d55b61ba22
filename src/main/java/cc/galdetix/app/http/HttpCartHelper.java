/*
 * Sends GET requests for the shopping cart (query, update and product count) to paths under
 * APIContacts.baseUrl. Each request adds the authorization header when login data is present, is
 * tagged with the caller's TAG so it can be cancelled, and gets its callback from
 * HttpCallBackFactory. Only updateCart passes autoDismiss true, so only its error statuses reach
 * helper.failure. The other two hear only of responses, status 591 and transport failures.
 */
package cc.galdetix.app.http;

import android.content.Context;

import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;

import com.http.okhttp.OkHttpUtils;
import com.http.okhttp.builder.GetBuilder;

public class HttpCartHelper {
    private static HttpCartHelper instance = null;

    private HttpCartHelper() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static HttpCartHelper getInstance() {
        if (instance == null) {
            instance = new HttpCartHelper();
        }
        return instance;
    }

    /**
     * 查询购物车
     *
     * @param TAG
     * @param context
     * @param helper
     */
    public void queryCart(String TAG, final Context context, final HttpUICallback helper) {
        String method = "/queryCart";
        String url = APIContacts.baseUrl + method;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        // Unlike getPopup, cart requests send no session header.
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        getBuilder.tag(TAG).build().execute(HttpCallBackFactory.getInstance().createCallback(url, context, helper, false));
    }

    /**
     * 更新购物车
     *
     * @param TAG
     * @param context
     * @param productId
     * @param productCount
     * @param action
     * @param helper
     */
    public void updateCart(String TAG, final Context context, String productId, int productCount, String action, final HttpUICallback helper) {
        String method;
        // A positive count is included; zero or below leaves productCount out, for example count 0
        // gives "/updCart?productId=…&action=…" and the server gets only the product and action.
        if (productCount > 0) {
            method = "/updCart?productId=" + productId + "&productCount=" + productCount + "&action=" + action;
        } else {
            method = "/updCart?productId=" + productId + "&action=" + action;
        }
        String url = APIContacts.baseUrl + method;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        // autoDismiss true, so a failed update reports network_error through helper.failure.
        getBuilder.tag(TAG).build().execute(HttpCallBackFactory.getInstance().createCallback(url, context, helper, true));
    }

    /**
     * 获取购物车中的产品数量
     * @param TAG
     * @param context
     * @param helper
     */
    public void getCartProductNum(String TAG, final Context context, final HttpUICallback helper) {
        String method = "/getCartProductNum";
        String url = APIContacts.baseUrl + method;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }
        // autoDismiss false, so a failed count lookup gives no failure callback.
        getBuilder.tag(TAG).build().execute(HttpCallBackFactory.getInstance().createCallback(url, context, helper, false));
    }
}
