/*
 * Stand-in for OkRx2's ObservableBody (com.lzy.okrx2.adapter), not the library: an Observable that sends the
 * request when subscribed (on the subscribeOn thread) and emits the converted body once.
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {

    @Override
    public Observable<T> adapt(Request<T, ?> request) {
        return Observable.create(emitter -> {
            T body;
            try {
                body = request.parse(request.getConverter());
            } catch (Throwable t) {
                emitter.tryOnError(t);
                return;
            }
            emitter.onNext(body);
            emitter.onComplete();
        });
    }
}
