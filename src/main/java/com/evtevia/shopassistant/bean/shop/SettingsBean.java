package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

/**
 * Reply of site/settings/get: site-wide settings such as the attachment root url.
 */
public class SettingsBean extends BaseResponse {
    public Settings settings;

    public static class Settings {
        public String attachment_root;
    }
}
