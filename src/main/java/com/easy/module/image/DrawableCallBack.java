package com.easy.module.image;

import android.graphics.drawable.Drawable;

/**
 * Receives the loaded drawable instead of a target view (LoaderOptions.callback).
 */
public interface DrawableCallBack {
    void onReady(Drawable drawable);
}
