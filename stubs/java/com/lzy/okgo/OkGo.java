/*
 * Stand-in for OkGo (com.lzy.okgo), not the library: the global settings the app sets in InitApp and the
 * request factories RxUtils calls, on OkHttp. Cache mode and cache time are accepted but no cache is kept.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

public final class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient client;
    private Handler delivery;
    private int retryCount = 3;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Nothing to keep: the stand-in needs no Context. */
    public OkGo init(Application app) {
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public synchronized OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    public OkGo setRetryCount(int count) {
        retryCount = Math.max(0, count);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Handler on the main looper; async callbacks are delivered through it. */
    public synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    public static <T> Request<T, ?> get(String url) {
        return new Request<T, Request>(HttpMethod.GET, url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> Request<T, ?> put(String url) {
        return new Request<T, Request>(HttpMethod.PUT, url);
    }

    public static <T> Request<T, ?> delete(String url) {
        return new Request<T, Request>(HttpMethod.DELETE, url);
    }

    public static <T> Request<T, ?> head(String url) {
        return new Request<T, Request>(HttpMethod.HEAD, url);
    }

    public static <T> Request<T, ?> patch(String url) {
        return new Request<T, Request>(HttpMethod.PATCH, url);
    }

    public static <T> Request<T, ?> options(String url) {
        return new Request<T, Request>(HttpMethod.OPTIONS, url);
    }

    public static <T> Request<T, ?> trace(String url) {
        return new Request<T, Request>(HttpMethod.TRACE, url);
    }
}
