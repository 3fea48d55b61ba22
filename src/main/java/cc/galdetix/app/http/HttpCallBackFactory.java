/*
 * Wraps a caller's HttpUICallback in a StringCallback from the HTTP library that every request
 * helper uses. Responses go to HttpResponseParser together with the request URL. Status 591
 * triggers a fetch of the emergency note. Transport failures become exception with the
 * network_exception string. The factory is a singleton created on first use.
 */
package cc.galdetix.app.http;

import android.content.Context;

import cc.galdetix.app.R;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;

import com.http.okhttp.callback.Callback;
import com.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HttpCallBackFactory {
    private static HttpCallBackFactory instance = null;

    private HttpCallBackFactory() {
    }

    public static HttpCallBackFactory getInstance() {
        if (instance == null) {
            instance = new HttpCallBackFactory();
        }
        return instance;
    }

    /**
     * url is the full request url, passed on to parseResponse. With autoDismiss false,
     * error statuses other than 591 produce no callback at all.
     */
    public Callback createCallback(final String url, final Context context, final HttpUICallback helper, final boolean autoDismiss) {
        return new StringCallback() {

            @Override
            public void onResponse(int status, String result) {
                HttpResponseParser.getInstance().parseResponse(url, context, status, result, helper);
            }

            @Override
            public void onError(int code, String message, String body) {
                // Both are needed because context supplies the message strings and is passed to
                // the emergency-note request.
                if (helper != null && context != null) {
                    // 591 is handled whatever autoDismiss is, so even callers passing false are
                    // told of an emergency through the note's callbacks.
                    if (code == 591) {
                        HttpApplicationHelper.getInstance().getEmergencyNote(context, helper);
                    } else {
                        if (autoDismiss) {
                            helper.failure(code, context.getResources().getString(R.string.network_error), body);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (helper != null && context != null) {
                    helper.exception(context.getResources().getString(R.string.network_exception));
                }
            }
        };
    }

}
