/*
 * Stand-in for OkGo's Request (com.lzy.okgo.request.base), not the library: one HTTP call on OkHttp.
 * The URL goes through stub.HostSetting.rewrite before sending. Params go in the query string for
 * GET/HEAD/TRACE, otherwise in a form body (multipart when a file is added; a string body set with
 * upString replaces them). IOExceptions are retried retryCount times; a non-2xx status is an HttpException.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

@SuppressWarnings("unchecked")
public class Request<T, R extends Request> {

    protected final HttpMethod method;
    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, File> files = new LinkedHashMap<>();
    protected String content;
    protected int retryCount = OkGo.getInstance().getRetryCount();
    protected Converter<T> converter;

    public Request(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
    }

    public R headers(HttpHeaders httpHeaders) {
        if (httpHeaders != null) {
            headers.headersMap.putAll(httpHeaders.headersMap);
        }
        return (R) this;
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return (R) this;
    }

    public R retryCount(int count) {
        retryCount = Math.max(0, count);
        return (R) this;
    }

    public R converter(Converter<T> c) {
        converter = c;
        return (R) this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** Sends, checks the status, converts with c (the body as a String when c is null) and closes. */
    public T parse(Converter<T> c) throws Exception {
        return parse(c, null);
    }

    /** Runs the call on OkHttp's dispatcher threads and reports to callback on the main thread. */
    public void execute(Callback<T> callback) {
        // onStart runs at once on the calling thread here; OkGo posts it to the main thread.
        callback.onStart(this);
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
            Response<T> result;
            try {
                result = new Response<>(parse(callback, callback), null);
            } catch (Throwable t) {
                result = new Response<>(null, t);
            }
            Response<T> r = result;
            // No onFinish follows onSuccess or onError here, as it does for OkGo's callbacks.
            OkGo.getInstance().getDelivery().post(() -> {
                if (r.isSuccessful()) {
                    callback.onSuccess(r);
                } else {
                    callback.onError(r);
                }
            });
        });
    }

    private T parse(Converter<T> c, Callback<T> progressTo) throws Exception {
        okhttp3.Response raw = call(progressTo);
        try {
            // Any status outside 200–299 fails here; OkGo treats only 404 and 5xx as network
            // errors and hands other codes to the converter.
            if (!raw.isSuccessful()) {
                throw new HttpException(raw);
            }
            return c == null ? (T) (raw.body() == null ? null : raw.body().string()) : c.convertResponse(raw);
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        } finally {
            raw.close();
        }
    }

    private okhttp3.Response call(Callback<T> progressTo) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> h : headers.headersMap.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        HttpUrl httpUrl = HttpUrl.get(stub.HostSetting.rewrite(url));
        RequestBody body = null;
        if (method.hasBody()) {
            body = progressTo == null ? buildBody() : new ProgressBody(buildBody(), progressTo);
        } else if (!params.isEmpty()) {
            HttpUrl.Builder ub = httpUrl.newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                ub.addQueryParameter(p.getKey(), p.getValue());
            }
            httpUrl = ub.build();
        }
        okhttp3.Request request = builder.url(httpUrl).method(method.name(), body).build();
        for (int attempt = 0; ; attempt++) {
            try {
                return OkGo.getInstance().getOkHttpClient().newCall(request).execute();
            } catch (IOException e) {
                // Any IOException is retried here, while OkGo retries only on a socket timeout.
                if (attempt >= retryCount) {
                    throw e;
                }
            }
        }
    }

    private RequestBody buildBody() {
        if (content != null) {
            return RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : params.entrySet()) {
            multi.addFormDataPart(p.getKey(), p.getValue() == null ? "" : p.getValue());
        }
        for (Map.Entry<String, File> f : files.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(f.getValue().getName());
            multi.addFormDataPart(f.getKey(), f.getValue().getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f.getValue()));
        }
        return multi.build();
    }

    /** Counts the bytes written and posts uploadProgress to the main thread (at most every 100 ms, and at the end). */
    private static final class ProgressBody extends RequestBody {

        private final RequestBody delegate;
        private final Callback<?> callback;

        ProgressBody(RequestBody delegate, Callback<?> callback) {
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

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastPost;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 100 || written == total) {
                        lastPost = now;
                        Progress p = new Progress();
                        p.totalSize = total;
                        p.fraction = total > 0 ? (float) written / total : 0f;
                        OkGo.getInstance().getDelivery().post(() -> callback.uploadProgress(p));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
