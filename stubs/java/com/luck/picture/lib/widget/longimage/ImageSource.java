/*
 * Stand-in for PictureSelector's bundled ImageSource (com.luck.picture.lib.widget.longimage), not the
 * library: a bitmap or a drawable resource for SubsamplingScaleImageView.
 */
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;

public final class ImageSource {

    final Bitmap bitmap;
    final int resource;

    private ImageSource(Bitmap bitmap, int resource) {
        this.bitmap = bitmap;
        this.resource = resource;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap, 0);
    }

    public static ImageSource resource(int resId) {
        return new ImageSource(null, resId);
    }
}
