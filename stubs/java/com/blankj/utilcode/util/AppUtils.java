/*
 * Stand-in for AndroidUtilCode (com.blankj.utilcode.util), not the library. installApp on API 24+ needs a FileProvider with
 * authority "<package>.utilcode.provider" in the manifest; without one it falls back to a file:// Uri.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class AppUtils {

    private AppUtils() {
    }

    /** Opens the package installer for the apk file. */
    public static void installApp(File file) {
        if (file == null || !file.isFile()) {
            return;
        }
        Context app = Utils.getApp();
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(app, app.getPackageName() + ".utilcode.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException noProvider) {
                // no provider declared: keep the file:// Uri
            }
        }
        app.startActivity(intent.setDataAndType(uri, "application/vnd.android.package-archive"));
    }

    /** Finishes all activities (the process itself is left running). */
    public static void exitApp() {
        ActivityUtils.finishAllActivities(true);
    }
}
