/*
 * Stand-in for PictureSelector's bundled PhotoView (com.luck.picture.lib.photoview), not the library: a
 * plain ImageView (no pinch zoom).
 */
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }
}
