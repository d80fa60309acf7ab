/* Stand-in for OkGo's HttpException (com.lzy.okgo.exception), not the library: a non-2xx HTTP status. */
package com.lzy.okgo.exception;

public class HttpException extends Exception {

    public HttpException(okhttp3.Response response) {
        super("HTTP " + response.code() + " " + response.message());
    }
}
