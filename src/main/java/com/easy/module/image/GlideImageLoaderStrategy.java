/*
 * Carries out image requests with Glide from the settings held in a LoaderOptions. `load` chooses
 * a request manager and image source, applies the size, placeholder, error image and transform
 * settings, and then delivers the result either to a callback or to the ImageView held by the
 * options. If no source is set, it throws an exception before any request starts.
 */
package com.easy.module.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageLoaderStrategy implements ILoaderStrategy {

    private Context context;

    public GlideImageLoaderStrategy(Context context) {
        // Keeps only the application context, so this long-lived strategy holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 加载到目标对象中
     *
     * @param requestBuilder 请求构建器
     * @param options        给目标对象赋值
     */
    private void loadIntoTarget(RequestBuilder requestBuilder, final LoaderOptions options) {
        // The image is passed to the callback as a Drawable and is not shown in any view.
        requestBuilder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource,
                    @Nullable Transition<? super Drawable> transition) {
                options.callback.onReady(resource);
            }
        });
    }

    private RequestBuilder createRequestBuilder(final LoaderOptions options,
            RequestManager requestManager) {
        //获取资源方式
        RequestBuilder requestBuilder = null;
        // Only the first set source is used, in the order url, uri, file, resId. Options from
        // `ImageLoader.createOptions` always have a non-null url (possibly ""), so that url wins.
        if (options.url != null) {
            requestBuilder = requestManager.load(options.url);
        } else if (options.uri != null) {
            requestBuilder = requestManager.load(options.uri);
        } else if (options.file != null) {
            requestBuilder = requestManager.load(options.file);
        } else if (options.resId != 0) {
            requestBuilder = requestManager.load(Integer.valueOf(options.resId));
        }
        return requestBuilder;
    }

    private RequestOptions buildRequestOptions(final LoaderOptions options) {
        //资源配置
        RequestOptions requestOptions = new RequestOptions();
        //指定的加载尺寸
        if (options.overrideWidth > 0 && options.overrideHeight > 0) {
            requestOptions.override(options.overrideWidth, options.overrideHeight);
        }
        //占位图
        if (options.placeholderRes > 0) {
            requestOptions.placeholder(options.placeholderRes);
        } else if (options.placeholderDrawable != null) {
            requestOptions.placeholder(options.placeholderDrawable);
        }
        //错误时显示
        if (options.errorRes > 0) {
            requestOptions.error(options.errorRes);
        }
        // Only one scale mode applies, with `centerCrop` first; setting `circleCrop` has no effect
        // while either of the other two is on.
        if (options.centerCrop) {
            requestOptions.centerCrop();
        } else if (options.centerInside) {
            requestOptions.centerInside();
        } else if (options.circleCrop) {
            requestOptions.circleCrop();
        }
        if (options.roundedCorners) {
            // The margin is fixed at 0; the radius and the corners that are rounded come from the
            // options.
            requestOptions.transform(new RoundedCornersTransformation(options.cornerRadius, 0, options.cornerType));
        }
        return requestOptions;
    }

    @NonNull
    private RequestBuilder resolveRequestBuilder(final LoaderOptions options) {
        //请求构建器
        RequestManager requestManager;
        // A context set on the options takes priority over a fragment; with neither set, the
        // application context is used.
        if (options.context != null) {
            requestManager = Glide.with(options.context);
        } else if (options.fragment != null) {
            requestManager = Glide.with(options.fragment);
        } else {
            requestManager = Glide.with(context);
        }
        //获取资源方式
        RequestBuilder requestBuilder = createRequestBuilder(options, requestManager);
        // Reached when url, uri and file are all null and resId is 0.
        if (requestBuilder == null) {
            throw new IllegalArgumentException("请传入合法的资源路径");
        }
        return requestBuilder;
    }

    @Override
    public void load(LoaderOptions loaderOptions) {
        RequestBuilder requestBuilder = resolveRequestBuilder(loaderOptions);
        RequestOptions requestOptions = buildRequestOptions(loaderOptions);
        requestBuilder.apply(requestOptions);
        // A callback replaces the target view, so the view is ignored when both are set.
        if (loaderOptions.callback != null) {
            loadIntoTarget(requestBuilder, loaderOptions);
        } else {
            // `targetView` is set by `LoaderOptions.into`. If the soft reference has been cleared
            // or the view is not an ImageView, nothing is loaded.
            Object tempTarget = loaderOptions.targetView.get();
            if (tempTarget instanceof ImageView) {
                requestBuilder.into((ImageView) tempTarget);
            }
        }
    }

}
