/*
 * Carries a remote version record with release text, a file, an integer version and a version
 * name, readable only through getters because the fields are private.
 */
package com.evtevia.shopassistant.bean.store;

import com.easy.module.net.BaseResponse;

public class RemoteVersionData extends BaseResponse {
    private String release;
    private String file;
    private int version;
    private String version_name;

    public String getFile() {
        return file;
    }

    public String getRelease() {
        return release;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return version_name;
    }
}
