/*
 * Renders a view into a bitmap sized to the display width, draws a text overlay on it, writes it
 * as a PNG into the public DCIM directory and asks the media scanner to index the file. The public
 * entry points go through PermissionHelper for the storage permission group, passing saveViewImage
 * as the first callback and a denial prompt as the second. saveViewImage lays the view out, draws
 * it, overlays the text and then saves. Any failure while saving is shown to the user as a message
 * and is not thrown.
 */
package com.evtevia.shopassistant.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

public class ViewShotUtil {

    //添加水印
    private static Bitmap addWatermark(Bitmap src, String watermarkText) {
        int w = src.getWidth();
        int h = src.getHeight();
        // A new bitmap of the same size receives the source first and the text after it, so the
        // text sits on top of the image.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // 添加水印
        paint.setColor(Color.RED);
        // Paint text size is in pixels, so the overlay does not scale with screen density.
        paint.setTextSize(16);
        paint.setAntiAlias(true);
        canvas.drawBitmap(src, 0, 0, paint);
        // The text starts at the horizontal centre with its baseline at the vertical centre, so it
        // runs to the right of the middle. For example, a 1080x1920 image is drawn at (540, 960).
        canvas.drawText(watermarkText, w / 2, h / 2, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return result;
    }

    /**
     * The view gets exactly the given width. Its height is measured AT_MOST 10000 px, so it takes
     * its content height, and the height argument only affects the first layout pass.
     */
    private static void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * This depends on layoutView having measured the view first. A measured width or height of 0
     * makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    private static Bitmap createViewBitmap(View v) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.layout(0, 0, w, h);
        v.draw(canvas);

        return bitmap;
    }

    private static void saveViewImage(View view, Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width fixes the shot width, while the height comes from the content, up to
        // 10000 px.
        layoutView(view, dm.widthPixels, dm.heightPixels);
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        final Bitmap copyBitmap = createViewBitmap(view);
        final Bitmap waterBitmap = addWatermark(copyBitmap, "");
        final Bitmap saveBitmap = Bitmap.createBitmap(waterBitmap);
        try {
            String sdStatus = Environment.getExternalStorageState();
            // Throwing here sends control to the catch below, which shows this message, so nothing
            // is written unless storage is mounted.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                throw new Exception("创建文件失败!");
            }
            File saveDirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The millisecond timestamp prefix keeps file names distinct between successive saves.
            File savePicFile = new File(saveDirFile, System.currentTimeMillis() + "qrcode.PNG");
            try (FileOutputStream saveFileStream = new FileOutputStream(savePicFile)) {
                // PNG is lossless, so the quality value 90 has no effect.
                saveBitmap.compress(Bitmap.CompressFormat.PNG, 90, saveFileStream);
                saveFileStream.flush();
            }

            // The scan broadcast lets gallery apps see the new file without waiting for a rescan.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri localUri = Uri.fromFile(savePicFile);
            scannerIntent.setData(localUri);
            Utils.getApp().sendBroadcast(scannerIntent);
            PromptManager.showMessage("保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            PromptManager.showMessage(e.getMessage());
        }
        view.destroyDrawingCache();
    }

    /**
     * This is the same as saveWithPermission with a fixed denial message.
     */
    public static void saveShot(View view, Activity activity) {
        String errorText = "必须允许相关权限才能保存图片";

        saveWithPermission(view, activity, errorText);
    }

    public static void saveWithPermission(View view, Activity activity,
                                          String errorText) {
        PermissionHelper.requestPermissions(() -> {
            saveViewImage(view, activity);
        }, () -> {
            PromptManager.showPermissionDenied(errorText);
        }, Manifest.permission_group.STORAGE);

    }

}
