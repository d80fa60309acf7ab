/*
 * Builds and sends HTTP calls through OkGo and either returns them as an RxJava Observable of the
 * parsed body or, for file uploads, reports through listener callbacks. requestSimple,
 * requestWithParams and requestWithHeaders each fill the next missing argument with null and
 * delegate down to executeRequest, which does all the work. Every request gets the session and
 * shop headers read from SpManager at call time, plus fixed client-type headers. executeRequest
 * picks the response converter from a reflective Type first, then a Class, and falls back to an
 * untyped JsonConvert.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.JsonConvert;
import com.easy.module.net.listener.OnUploadListener;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

public class RxUtils {

    /**
     * 简单的请求
     *
     * @param method
     * @param url
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> Observable<T> requestSimple(HttpMethod method, String url, Class<T> clazz) {
        // Passing null params means no query or form parameters beyond those executeRequest adds
        // as headers.
        return requestWithParams(method, url, clazz, null);
    }

    /***
     * 带参数的普通请求
     * @param method
     * @param url
     * @param clazz
     * @param params
     * @param <T>
     * @return
     */
    public static <T> Observable<T> requestWithParams(HttpMethod method, String url, Class<T> clazz, Map<String, String> params) {
        // A null headers argument makes executeRequest create a fresh HttpHeaders, so only the
        // session, shop and client headers are sent.
        return requestWithHeaders(method, url, clazz, params, null);
    }

    /**
     * 带请求头的普通请求
     *
     * @param method
     * @param url
     * @param clazz
     * @param params
     * @param headers
     * @param <T>
     * @return
     */
    public static <T> Observable<T> requestWithHeaders(HttpMethod method, String url, Class<T> clazz, Map<String, String> params, HttpHeaders headers) {
        // Type and pushString are null here, so the converter is always built from clazz and no
        // string body is ever set through this path.
        return executeRequest(method, url, null, clazz, params, headers, null);
    }

    /**
     * 扩展的类型请求
     *
     * @param method
     * @param url
     * @param type
     * @param clazz
     * @param params
     * @param headers
     * @param pushString
     * @param <T>
     * @return
     */
    public static <T> Observable<T> executeRequest(HttpMethod method, String url, Type type, Class<T> clazz, Map<String, String> params,
                                                   HttpHeaders headers, String pushString) {
        Request request;

        // Each known HttpMethod maps to the matching OkGo factory; a null or unlisted method falls
        // through to the final else and is sent as GET.
        if (method == HttpMethod.GET) {
            request = OkGo.get(url);
        } else if (method == HttpMethod.POST) {
            request = OkGo.post(url);
        } else if (method == HttpMethod.PUT) {
            request = OkGo.put(url);
        } else if (method == HttpMethod.DELETE) {
            request = OkGo.delete(url);
        } else if (method == HttpMethod.HEAD) {
            request = OkGo.head(url);
        } else if (method == HttpMethod.PATCH) {
            request = OkGo.patch(url);
        } else if (method == HttpMethod.OPTIONS) {
            request = OkGo.options(url);
        } else if (method == HttpMethod.TRACE) {
            request = OkGo.trace(url);
        } else {
            request = OkGo.get(url);
        }
        //请求头
        if (headers == null) {
            headers = new HttpHeaders();
        }
        // When the caller supplies headers, these puts modify that same HttpHeaders object. Each
        // header is added only when SpManager returns non-null, so an empty string is still sent.
        if (SpManager.getSessionId() != null) {
            headers.put("session-id", SpManager.getSessionId());
        }
        if (SpManager.getShopId() != null) {
            headers.put("shop-id", SpManager.getShopId());
        }
        headers.put("client-type", "assistant");
        headers.put("app-client-type", "android");
        // After the headers, params are attached. A pushString becomes the body via
        // PostRequest.upString only when the method is POST; for PUT, PATCH or others it is
        // ignored.
        request.headers(headers);
        //参数
        request.params(params);
        //设置Body内容
        if (pushString != null && method == HttpMethod.POST) {
            ((PostRequest) request).upString(pushString);
        }
        //定义输出为传入的type表示的实体类、或者clazz对象表示的class对象
        if (type != null) {
            // Type takes priority over clazz: if a caller passes both, the Class is ignored, which
            // allows generic types such as a list of beans.
            request.converter(new JsonConvert(type));
        } else if (clazz != null) {
            request.converter(new JsonConvert(clazz));
        } else {
            // Reached only when both type and clazz are null, leaving the parsing shape to
            // JsonConvert's no-argument form.
            request.converter(new JsonConvert());
        }
        // The cast is unchecked; the emitted object is whatever the chosen converter produced, so
        // T must match the type or clazz that was passed.
        return (Observable<T>) request.adapt(new ObservableBody());
    }

    /**
     * 上传文件
     *
     * @param url
     * @param params
     * @param file
     * @param listener
     */
    public static void uploadFile(String url, Map<String, String> params, File file, OnUploadListener listener) {
        // Builds the same session and shop headers as executeRequest, but only client-type is
        // added here, not app-client-type.
        HttpHeaders headers = new HttpHeaders();
        if (SpManager.getSessionId() != null) {
            headers.put("session-id", SpManager.getSessionId());
        }
        if (SpManager.getShopId() != null) {
            headers.put("shop-id", SpManager.getShopId());
        }
        headers.put("client-type", "assistant");
        // The file is sent under the multipart field name "file" alongside the params map, with
        // one retry. The method returns immediately and results arrive only through the listener.
        OkGo.<String>post(url)
                .headers(headers)
                .retryCount(1)
                .params("file", file)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        // Every callback checks the listener for null, so uploadFile can be fired
                        // without observing the result.
                        super.onStart(request);
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                        // fraction is OkGo's sent-to-total ratio between 0 and 1; for example, 512
                        // of 2048 bytes gives 0.25, reported with totalSize 2048.
                        long totalSize = progress.totalSize;
                        float progressValue = progress.fraction;
                        if (listener != null) {
                            listener.onProgress(progressValue, totalSize);
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The value of response.body() is handed to onSuccess as the image URL
                        // without being parsed or checked.
                        String imageUrl = response.body();
                        if (listener != null) {
                            listener.onSuccess(imageUrl);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The listener's onError gets no details, so the response status and
                        // exception are not passed on to callers.
                        super.onError(response);
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });
    }

}
