// Small replacement of the project's (unavailable) OkHttp wrapper over okhttp3: upload progress
// listener of PostFormBuilder, called on the network thread.
package com.http.okhttp.callback;

public interface HttpProgressCallback {
    /** total = body size in bytes, current = bytes sent so far, done = upload finished. */
    void onProgress(long total, long current, boolean done);
}
