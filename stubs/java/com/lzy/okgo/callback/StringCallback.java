/* Stand-in for OkGo's StringCallback (com.lzy.okgo.callback), not the library: the body as a String. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Does nothing here; OkGo's default onError logs the exception's stack trace.
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
    }

    @Override
    public void uploadProgress(Progress progress) {
    }

    @Override
    public void onError(Response<String> response) {
    }
}
