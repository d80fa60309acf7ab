/* Stand-in for OkGo's Progress (com.lzy.okgo.model), not the library: upload progress as the app reads it. */
package com.lzy.okgo.model;

public class Progress {

    public long totalSize;
    /** Bytes sent / totalSize, 0..1. */
    public float fraction;
}
