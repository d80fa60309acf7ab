/*
 * Stand-in for PictureSelector's bundled SubsamplingScaleImageView (com.luck.picture.lib.widget.longimage),
 * not the library: an ImageView (fit center, no tiling or zoom) showing the ImageSource.
 */
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public final void setImage(ImageSource imageSource) {
        if (imageSource.bitmap != null) {
            setImageBitmap(imageSource.bitmap);
        } else {
            setImageResource(imageSource.resource);
        }
    }
}
