/* Stand-in for OkGo's CallAdapter (com.lzy.okgo.adapter), not the library: turns a request into E. */
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, E> {

    E adapt(Request<T, ?> request);
}
