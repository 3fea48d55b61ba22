// Small replacement of the project's (unavailable) OkHttp wrapper over okhttp3: the result callback
// of RequestCall.execute; the three callbacks run on the Android main thread.
package com.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Converts a 2xx response body; runs on the network thread. */
    public abstract T parseNetworkResponse(Response response) throws IOException;

    /** 2xx response: HTTP status and parsed body. */
    public abstract void onResponse(int code, T response);

    /** Non-2xx response: HTTP status, status message, body. */
    public abstract void onError(int code, String message, String body);

    /** Network failure. */
    public abstract void onFailure(Call call, Exception e);
}
