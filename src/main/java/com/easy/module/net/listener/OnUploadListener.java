package com.easy.module.net.listener;

/**
 * Progress of a file upload (RxUtils.uploadFile).
 */
public interface OnUploadListener {
    void onStart();

    /**
     * @param progress  fraction done, 0..1
     * @param totalSize total size in bytes
     */
    void onProgress(float progress, long totalSize);

    /**
     * @param response the raw response body
     */
    void onSuccess(String response);

    void onError();
}
