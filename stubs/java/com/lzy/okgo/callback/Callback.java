/*
 * Stand-in for OkGo's Callback (com.lzy.okgo.callback), not the library: what Request.execute reports,
 * all on the main thread: onStart, uploadProgress..., then onSuccess or onError.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {

    void onStart(Request<T, ? extends Request> request);

    void uploadProgress(Progress progress);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
