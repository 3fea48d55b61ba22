// Small replacement of the project's (unavailable) OkHttp wrapper over okhttp3: one built request,
// executed asynchronously with its results delivered on the Android main thread.
package com.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.http.okhttp.OkHttpUtils;
import com.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static Handler mainHandler;
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Executes the request. 2xx: onResponse(status, parsed body); other statuses: onError(status, message, body);
     * I/O failure: onFailure(call, exception). A call cancelled by tag reports nothing.
     */
    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                failed(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final int code = response.code();
                try {
                    if (response.isSuccessful()) {
                        final T result = callback.parseNetworkResponse(response);
                        post(call, new Runnable() {
                            public void run() {
                                callback.onResponse(code, result);
                            }
                        });
                    } else {
                        final String message = response.message();
                        final String body = response.body().string();
                        post(call, new Runnable() {
                            public void run() {
                                callback.onError(code, message, body);
                            }
                        });
                    }
                } catch (final IOException e) {
                    failed(call, e);
                } finally {
                    response.close();
                }
            }

            private void failed(final Call call, final Exception e) {
                post(call, new Runnable() {
                    public void run() {
                        callback.onFailure(call, e);
                    }
                });
            }
        });
    }

    private static void post(final Call call, final Runnable delivery) {
        mainHandler().post(new Runnable() {
            public void run() {
                if (!call.isCanceled()) {
                    delivery.run();
                }
            }
        });
    }
}
