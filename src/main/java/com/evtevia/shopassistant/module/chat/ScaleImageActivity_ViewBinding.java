/*
 * Wires the image view into the activity's mImageView field and routes its clicks to imageClick;
 * unbind clears the field and the listener.
 */
package com.evtevia.shopassistant.module.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class ScaleImageActivity_ViewBinding implements Unbinder {
  private ScaleImageActivity target;

  private View viewImage;

  @UiThread
  public ScaleImageActivity_ViewBinding(final ScaleImageActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, which is why the message names
    // both.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mImageView' and method 'imageClick'");
    target.mImageView = Utils.castView(view, R.id.iv_image, "field 'mImageView'", SubsamplingScaleImageView.class);
    viewImage = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {target.imageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScaleImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;

    // viewImage is kept so the listener can still be removed here after target is cleared.
    viewImage.setOnClickListener(null);
    viewImage = null;
  }
}
