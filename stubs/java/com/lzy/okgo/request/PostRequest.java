/* Stand-in for OkGo's PostRequest (com.lzy.okgo.request), not the library: a POST with file params or a string body. */
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(HttpMethod.POST, url);
    }

    /** Adds a file part; the body becomes multipart/form-data. */
    public PostRequest<T> params(String key, File file) {
        if (key != null && file != null) {
            files.put(key, file);
        }
        return this;
    }

    /** Sends content as a text/plain body instead of the params. */
    public PostRequest<T> upString(String content) {
        this.content = content;
        return this;
    }
}
