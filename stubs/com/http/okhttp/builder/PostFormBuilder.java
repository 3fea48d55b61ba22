// Small replacement of the project's (unavailable) OkHttp wrapper over okhttp3: form POST requests,
// urlencoded without files, multipart with them, with optional upload progress.
package com.http.okhttp.builder;

import com.http.okhttp.callback.HttpProgressCallback;
import com.http.okhttp.request.CountingRequestBody;
import com.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();
    private HttpProgressCallback progressCallback;

    private static class FilePart {
        final String field;
        final String fileName;
        final File file;

        FilePart(String field, String fileName, File file) {
            this.field = field;
            this.fileName = fileName;
            this.file = file;
        }
    }

    /** Adds a form field; null is sent as "". */
    public PostFormBuilder addParams(String name, String value) {
        params.put(name, value == null ? "" : value);
        return this;
    }

    /** Adds a file part; the body becomes multipart/form-data. */
    public PostFormBuilder addFile(String field, String fileName, File file) {
        files.add(new FilePart(field, fileName, file));
        return this;
    }

    /** Sets the upload progress listener. */
    public PostFormBuilder progress(HttpProgressCallback callback) {
        this.progressCallback = callback;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (FilePart part : files) {
                String type = URLConnection.guessContentTypeFromName(part.fileName);
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(part.field, part.fileName, RequestBody.create(mediaType, part.file));
            }
            body = multipart.build();
        }
        if (progressCallback != null) {
            body = new CountingRequestBody(body, progressCallback);
        }
        return new RequestCall(newRequest().post(body).build());
    }
}
