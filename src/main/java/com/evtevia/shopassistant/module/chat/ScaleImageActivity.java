/*
 * Shows one image full screen in a zoomable SubsamplingScaleImageView, opened with a scene
 * transition and closed by tapping the image. The URL arrives as the "image_url" extra. An empty
 * URL shows the placeholder; otherwise Glide loads the image as a bitmap and hands it to the view,
 * falling back to the placeholder on failure.
 */
package com.evtevia.shopassistant.module.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.transition.AutoTransition;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图片查看Activity
 */
public class ScaleImageActivity extends BaseActivity {
	@BindView(R.id.iv_image)
	SubsamplingScaleImageView mImageView;

	public static void start(Context context, View view, String url) {
		Intent intent = new Intent(context, ScaleImageActivity.class);
		intent.putExtra("image_url", url);
		// context is cast to Activity to build the transition options, so passing any other
		// Context throws ClassCastException.
		context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context).toBundle());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_image;
	}

	@Override
	protected void initData() throws NullPointerException {

	}

	@OnClick(R.id.iv_image)
	void imageClick() {
		// Lets the exit transition run before the activity closes.
		finishAfterTransition();
	}

	@Override
	protected void findViews() {
		getWindow().setEnterTransition(new AutoTransition().setDuration(200));
		getWindow().setExitTransition(new AutoTransition().setDuration(200));

		immersionBar.titleBar(findViewById(R.id.body)).init();

		String imageUrl = null;
		if (getIntent() != null) {
			imageUrl = getIntent().getStringExtra("image_url");
		}

		// Returning here skips Glide entirely for a null or empty URL.
		if (MyStringUtils.isEmpty(imageUrl)) {
			mImageView.setImage(ImageSource.resource(R.mipmap.image_placeholder));
			return;
		}

		Glide.with(getApplicationContext())
		.asBitmap()
		.load(imageUrl)
		.apply(new RequestOptions()
		.fitCenter()
		.placeholder(R.mipmap.image_placeholder))
		.into(new SimpleTarget<Bitmap>() {
			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {
				// The placeholder set in RequestOptions only reaches this target's callbacks,
				// which SimpleTarget ignores by default, so the view gets the placeholder resource
				// explicitly.
				mImageView.setImage(ImageSource.resource(R.mipmap.image_placeholder));
				super.onLoadFailed(errorDrawable);
			}

			@Override
			public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
				mImageView.setImage(ImageSource.bitmap(resource));
			}
		});
	}
}
