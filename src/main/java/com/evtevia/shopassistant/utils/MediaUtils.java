package com.evtevia.shopassistant.utils;

import android.text.TextUtils;

/**
 * 附件地址
 */
public class MediaUtils {

    /**
     * A path relative to the attachment root gets the root prepended ("images/a.png" becomes
     * root + "images/a.png"); a URL with a scheme or starting with "//", and null or empty text,
     * are returned unchanged.
     */
    public static String toAbsoluteUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("//") || path.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return path;
        }
        String root = SpManager.getAttachmentRoot();
        return root + (path.startsWith("/") ? path.substring(1) : path);
    }
}
