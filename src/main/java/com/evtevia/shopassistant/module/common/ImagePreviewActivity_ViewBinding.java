/*
 * Connects ImagePreviewActivity's pager and counter fields to views found in a source hierarchy.
 * Construction fails if either id is missing or holds a view of the wrong type. unbind nulls both
 * fields and throws if it is called a second time.
 */
package com.evtevia.shopassistant.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
	private ImagePreviewActivity target;

	@UiThread
	public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
		this.target = target;

		target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
		target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The target is copied to a local before the field is nulled, so the check and the
		// clearing both use it.
		ImagePreviewActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mPager = null;
		target.tvCount = null;
	}
}
