// Small replacement of the project's (unavailable) OkHttp wrapper over okhttp3: a callback that gets
// the response body as a String.
package com.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }
}
