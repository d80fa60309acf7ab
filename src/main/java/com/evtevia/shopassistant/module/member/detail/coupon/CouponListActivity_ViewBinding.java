/*
 * Connects the tv_add view inside the given source to CouponListActivity.handleToAddCoupon through
 * a debounced click listener, and undoes that link in unbind. The view is kept in a field only so
 * unbind can detach its listener; unbind must run at most once, since a second call finds target
 * already null and throws.
 */
package com.evtevia.shopassistant.module.member.detail.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class CouponListActivity_ViewBinding implements Unbinder {
  private CouponListActivity target;

  private View viewTvAdd;

  @UiThread
  public CouponListActivity_ViewBinding(final CouponListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'handleToAddCoupon'");
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleToAddCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
  }
}
