/*
 * Holds the settings for one image request: the source, the request scope, the size, the
 * placeholder and error images, the transforms and the delivery target. Setters return this so
 * calls can be chained, and several of them are aliases of `setContext`, `setPlaceholderRes`,
 * `setErrorRes` and `into`. The field initialiser sets both the error image and the placeholder to
 * image_placeholder before any constructor body runs. `into` ends the chain by handing the options
 * to the singleton ImageLoader.
 */
package com.easy.module.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.View;

import com.easy.module.base.R;

import java.io.File;
import java.lang.ref.SoftReference;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 描述：加载器设置项
 */
public class LoaderOptions {

    public int overrideWidth;
    public int overrideHeight;
    public boolean centerCrop;
    public boolean centerInside;
    public boolean circleCrop;
    /**
     * 占位图ID
     */
    public int placeholderRes;
    /**
     * 占位图
     */
    public Drawable placeholderDrawable;
    /**
     * 加载错误时显示的错误图，与占位图默认都为image_placeholder
     */
    public int errorRes = placeholderRes = R.mipmap.image_placeholder;
    /**
     * 网络资源路径
     */
    public String url;
    /**
     * 加载引用
     */
    public SoftReference<View> targetView;
    /**
     * Possible image sources; the strategy uses the first one set, in the order url, uri, file,
     * resId.
     */
    public File file;
    public int resId;
    public Uri uri;
    //请求构建器
    public Context context;
    public Fragment fragment;
    /**
     * When set, the image goes to this callback instead of to the target view.
     */
    public DrawableCallBack callback;
    /**
     * 填充圆角
     */
    public boolean roundedCorners = false;
    /**
     * 圆角的位置
     */
    public RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
    /**
     * 圆角的大小
     */
    public int cornerRadius = 0;
    public int insetLeft = 5;
    public int insetTop = 5;
    public int insetRight = 5;
    public int insetBottom = 5;
    /**
     * 图片的颜色主题
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    /**
     * The url is stored as given; `ImageLoader.createOptions` is the path that trims it and
     * replaces null with "".
     */
    public LoaderOptions(String url) {
        this.url = url;
    }

    public LoaderOptions(Context context) {
        this.context = context;
    }

    public LoaderOptions() {
    }

    public LoaderOptions setContext(Context context) {
        this.context = context;
        return this;
    }

    public LoaderOptions setErrorRes(@DrawableRes int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    /**
     * The view is held through a SoftReference, so a pending request does not keep it alive on its
     * own. The load starts at once through ImageLoader's current strategy.
     */
    public void into(View targetView) {
        this.targetView = new SoftReference<>(targetView);
        ImageLoader.getInstance().loadImage(this);
    }

    public LoaderOptions setPlaceholderRes(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    /**
     * The context (an activity, or the application) whose Glide request manager loads the image.
     */
    public LoaderOptions with(Context context) {
        return setContext(context);
    }

    public LoaderOptions context(Context context) {
        return setContext(context);
    }

    public LoaderOptions withContext(Context context) {
        return setContext(context);
    }

    public LoaderOptions activity(Activity activity) {
        return setContext(activity);
    }

    public LoaderOptions placeholder(@DrawableRes int placeholderRes) {
        return setPlaceholderRes(placeholderRes);
    }

    public LoaderOptions error(@DrawableRes int errorRes) {
        return setErrorRes(errorRes);
    }

    public void loadImage(View targetView) {
        into(targetView);
    }

    public void cview(View targetView) {
        into(targetView);
    }
}
