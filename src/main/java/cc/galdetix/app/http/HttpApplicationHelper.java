/*
 * Builds requests for app-level endpoints: version check, server settings, popup, device
 * registration and emergency note. All except the note use APIContacts.baseUrl and pass each
 * request to OkHttpUtils with a callback from HttpCallBackFactory, so results reach the caller's
 * HttpUICallback through the shared response parser. The emergency note is fetched from its own
 * address with a plain StringCallback. HttpCallBackFactory also calls it when any request returns
 * status 591.
 */
package cc.galdetix.app.http;

import android.content.Context;

import cc.galdetix.app.beans.EmergencyNoteBean;
import cc.galdetix.app.common.APIContacts;
import cc.galdetix.app.common.BaseApplication;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.widgets.datetimepicker.utils.TextUtil;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.http.okhttp.builder.GetBuilder;
import com.http.okhttp.builder.PostFormBuilder;
import com.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HttpApplicationHelper {
    private static HttpApplicationHelper instance = null;

    private HttpApplicationHelper() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static HttpApplicationHelper getInstance() {
        if (instance == null) {
            instance = new HttpApplicationHelper();
        }
        return instance;
    }

    /**
     * 检查Android版本
     *
     * @param context
     * @param code    版本号
     * @param helper
     */
    public void checkAndroidVersion(final Context context, int code, final HttpUICallback helper) {
        // The version code goes straight into the query string, for example code 12 gives
        // "/checkAndroidVersion?code=12".
        String method = "/checkAndroidVersion?code=" + code;
        String url = APIContacts.baseUrl + method;
        // No tag is set, so this request cannot be cancelled by tag; autoDismiss false means only
        // 591, transport failures and responses reach the helper.
        OkHttpUtils.get().url(url).build().execute(HttpCallBackFactory.getInstance().createCallback(url, context, helper, false));
    }

    /**
     * 获取服务器配置
     *
     * @param context
     * @param helper
     */
    public void getApiProperty(final Context context, final HttpUICallback helper) {
        String method = "/getApiPropertyForAPP";
        String url = APIContacts.baseUrl + method;
        OkHttpUtils.get().url(url).build().execute(HttpCallBackFactory.getInstance().createCallback(url, context, helper, false));
    }

    /**
     * 获取弹窗
     *
     * @param TAG
     * @param context
     * @param helper
     */
    public void getPopup(String TAG, final Context context, final HttpUICallback helper) {
        String method = "/getPopup";
        String url = APIContacts.baseUrl + method;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        // The popup request always carries the session header, and carries the authorization
        // header only when login data is present.
        getBuilder.addHeader(BaseApplication.sidHeader, BaseApplication.deviceSid);
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            getBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        getBuilder.tag(TAG).build().execute(HttpCallBackFactory.getInstance().createCallback(url, context, helper, false));
    }

    /**
     * 注册设备
     *
     * @param TAG
     * @param context
     * @param deviceId
     * @param deviceModel
     * @param deviceResolutions
     * @param devicePlatform
     * @param deviceOsVer
     * @param helper
     */
    public void regDevice(String TAG, final Context context, String deviceId, String deviceModel, String deviceResolutions, String devicePlatform, String deviceOsVer, final HttpUICallback helper) {
        String method = "/regDevice";
        String url = APIContacts.baseUrl + method;

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        // Device registration sends only the authorization header, and only when logged in,
        // without the session header that getPopup adds.
        if (BaseApplication.userLoginInfo != null && BaseApplication.userLoginInfo.getData() != null) {
            postFormBuilder.addHeader(BaseApplication.authorizationHeader, BaseApplication.userLoginInfo.getData().getAuthorization());
        }

        // Empty or null values are left out of the form instead of being sent as empty fields.
        if (!TextUtil.isEmpty(deviceId)) {
            postFormBuilder.addParams("deviceId", deviceId);
        }
        if (!TextUtil.isEmpty(deviceModel)) {
            postFormBuilder.addParams("deviceModel", deviceModel);
        }
        if (!TextUtil.isEmpty(deviceResolutions)) {
            postFormBuilder.addParams("deviceResolutions", deviceResolutions);
        }
        if (!TextUtil.isEmpty(devicePlatform)) {
            postFormBuilder.addParams("devicePlatform", devicePlatform);
        }
        if (!TextUtil.isEmpty(deviceOsVer)) {
            postFormBuilder.addParams("deviceOsVer", deviceOsVer);
        }

        postFormBuilder.url(url).tag(TAG);
        // autoDismiss true, so an error status reaches helper.failure with the network_error
        // string.
        postFormBuilder.build().execute(HttpCallBackFactory.getInstance().createCallback(url, context, helper, true));
    }

    /**
     * 获取应急公告
     *
     * @param context
     * @param helper  回调接口
     */
    public void getEmergencyNote(final Context context, final HttpUICallback helper) {
        // The note's address is its own setting, not built from baseUrl, and it sends no session
        // or authorization header.
        String url = APIContacts.emergencyNoteUrl;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(int id, String result) {
                // Gson returns null for an empty body, in which case no callback is made.
                EmergencyNoteBean emergencyNoteBean = new Gson().fromJson(result, EmergencyNoteBean.class);
                if (emergencyNoteBean != null) {
                    // Passes the server's code and message on; the order fragment's emergency
                    // handler, for example, opens EmergencyActivity with them.
                    helper.emergency(emergencyNoteBean.getEmergencyCode(), emergencyNoteBean.getEmergencyMessage());
                }
            }

            @Override
            public void onError(int code, String message, String body) {
                if (helper != null) {
                    helper.failure(code, "系统正在维护，请稍候重试", body);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (helper != null) {
                    helper.exception("系统正在维护，请稍候重试");
                }
            }
        });
    }
}
