// Small replacement of the project's (unavailable) OkHttp wrapper over okhttp3: a request body that
// reports upload progress while okhttp writes it.
package com.http.okhttp.request;

import com.http.okhttp.callback.HttpProgressCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final HttpProgressCallback callback;

    public CountingRequestBody(RequestBody delegate, HttpProgressCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    /** Reports (total, bytes sent so far, false) per write, then (total, total, true) at the end. */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long sent;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                sent += byteCount;
                callback.onProgress(total, sent, false);
            }
        });
        delegate.writeTo(counting);
        counting.flush();
        callback.onProgress(total, total, true);
    }
}
