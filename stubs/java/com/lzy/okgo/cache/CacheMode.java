/* Stand-in for OkGo's CacheMode (com.lzy.okgo.cache), not the library: only the mode the app sets; unused. */
package com.lzy.okgo.cache;

public enum CacheMode {
    REQUEST_FAILED_READ_CACHE
}
