// Small replacement of the project's (unavailable) OkHttp wrapper over okhttp3:
// what both request builders share (url, tag, headers).
package com.http.okhttp.builder;

import com.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    /** Sets the full URL (query string included). */
    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /** Sets the tag that OkHttpUtils.cancelTag matches. */
    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /** Adds a request header; a null value sends no header. */
    @SuppressWarnings("unchecked")
    public T addHeader(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
        return (T) this;
    }

    /** Builds the call. */
    public abstract RequestCall build();

    protected Request.Builder newRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }
}
