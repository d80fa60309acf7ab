/* Stand-in for AndroidUtilCode (com.blankj.utilcode.util), not the library. */
package com.blankj.utilcode.util;

import android.os.Environment;

public final class PathUtils {

    private PathUtils() {
    }

    /** The public Download folder, or "" when external storage is not mounted. */
    @SuppressWarnings("deprecation")
    public static String getExternalDownloadsPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }
}
