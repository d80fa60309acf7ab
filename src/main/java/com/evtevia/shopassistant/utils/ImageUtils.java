/*
 * Saves a remote image to the device's public Pictures folder. Storage permission is asked for
 * first through PermissionHelper. After that a background thread downloads the image with Glide,
 * copies it under a time-stamped name, asks the media scanner to index it and shows the outcome on
 * the UI thread.
 */
package com.evtevia.shopassistant.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片保存
 */
public class ImageUtils {

    /**
     * Uses the default refusal message.
     */
    public static void saveImage(Activity activity, String url) {
        saveImage(activity, url, "必须允许相关权限才能保存图片");
    }

    /**
     * Asks for storage permission (deniedText is shown when refused), then downloads the image
     * through Glide into the public Pictures folder and toasts the result.
     */
    public static void saveImage(Activity activity, String url, String deniedText) {
        // The application context is used for Glide and the broadcast, while the activity is still
        // needed to return to the UI thread.
        Context context = activity.getApplicationContext();
        // Glide's submit().get() blocks until the file is ready, so the work runs on a new thread
        // and not on the UI thread.
        PermissionHelper.requestPermissions(() -> new Thread(() -> {
            String message;
            try {
                File source = Glide.with(context).asFile().load(url).submit().get();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IllegalStateException("创建文件失败!");
                }
                // A millisecond timestamp keeps names apart, for example
                // shopassistant_1700000000000.jpg.
                File target = new File(dir, "shopassistant_" + System.currentTimeMillis() + ".jpg");
                copy(source, target);
                // Without the scan the file would not show in gallery apps until the next media
                // scan.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                message = "保存成功";
            } catch (Exception e) {
                message = "保存失败";
            }
            String result = message;
            activity.runOnUiThread(() -> PromptManager.showMessage(result));
        }).start(), () -> PromptManager.showPermissionDenied(deniedText), Manifest.permission_group.STORAGE);
    }

    private static void copy(File source, File target) throws Exception {
        // try-with-resources closes both streams even when the copy throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
