/*
 * Stand-in for the image picker screen of PictureSelector (com.luck.picture.lib), not the library: shows
 * nothing and finishes at once, returning PictureSelector.nextFiles (at most the max count) as LocalMedia
 * in RESULT_OK, or RESULT_CANCELED when there are none. Compress / crop only set the compressed / cut
 * path to the file itself; images get their pixel size.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {

    static final String MIME_TYPE = "stub.picture.mimeType";
    static final String MAX = "stub.picture.max";
    static final String CROP = "stub.picture.crop";
    static final String COMPRESS = "stub.picture.compress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int mimeType = in.getIntExtra(MIME_TYPE, PictureMimeType.ofImage());
        int max = in.getIntExtra(MAX, 9);
        boolean crop = in.getBooleanExtra(CROP, false);
        boolean compress = in.getBooleanExtra(COMPRESS, false);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String path : PictureSelector.nextFiles) {
            if (picked.size() >= max) break;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // decodeStream on an own stream: decodeFile's close needs java.io opened to Robolectric.
            if (mimeType == PictureMimeType.ofImage()) {
                try (InputStream file = new FileInputStream(path)) {
                    BitmapFactory.decodeStream(file, null, bounds);
                } catch (IOException ignored) {
                    // a missing file is handed back as is, with no pixel size
                }
            }
            String type = mimeType == PictureMimeType.ofVideo() ? "video/mp4" : "image/jpeg";
            picked.add(new LocalMedia(path, mimeType, type, Math.max(bounds.outWidth, 0),
                    Math.max(bounds.outHeight, 0), compress ? path : null, crop ? path : null));
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        }
        finish();
    }
}
