// Small replacement of the project's (unavailable) OkHttp wrapper over okhttp3: GET requests.
package com.http.okhttp.builder;

import com.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(newRequest().get().build());
    }
}
