package com.evtevia.shopassistant.bean;

import com.easy.module.net.BaseResponse;

/**
 * Reply of the attachment upload: the stored file's path and full url.
 */
public class UploadFileBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String path;
        private String url;

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }
    }
}
