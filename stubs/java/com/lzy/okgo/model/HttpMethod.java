/* Stand-in for OkGo's HttpMethod (com.lzy.okgo.model), not the library. */
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE;

    /** Whether params travel in a form body (true) or in the query string (false). */
    public boolean hasBody() {
        return this == POST || this == PUT || this == DELETE || this == PATCH || this == OPTIONS;
    }
}
