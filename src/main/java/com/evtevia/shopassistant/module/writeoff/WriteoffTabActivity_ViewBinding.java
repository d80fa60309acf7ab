/*
 * Wires the four tiles of WriteoffTabActivity to their click handlers and removes them in unbind.
 * It binds no fields, so unbind has nothing to null on the activity.
 */
package com.evtevia.shopassistant.module.writeoff;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class WriteoffTabActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; checked there to reject a second call.
   */
  private WriteoffTabActivity target;

  private View viewSelffetch;

  private View viewTimegoods;

  private View viewBooking;

  private View viewCoupon;

  @UiThread
  public WriteoffTabActivity_ViewBinding(final WriteoffTabActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_selffetch, "method 'toSelffetch'");
    viewSelffetch = view;
    // Debouncing stops a quick double tap from opening the same record screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSelffetch();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_timegoods, "method 'toTimegoods'");
    viewTimegoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTimegoods();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_booking, "method 'toBooking'");
    viewBooking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBooking();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_coupon, "method 'toCoupon'");
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unlike the other bindings, this clears its own target field directly, since no activity
    // fields were assigned.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the lambda's reference to the activity.
    viewSelffetch.setOnClickListener(null);
    viewSelffetch = null;
    viewTimegoods.setOnClickListener(null);
    viewTimegoods = null;
    viewBooking.setOnClickListener(null);
    viewBooking = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
  }
}
