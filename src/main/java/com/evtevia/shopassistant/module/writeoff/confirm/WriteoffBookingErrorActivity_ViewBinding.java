/*
 * Connects WriteoffBookingErrorActivity to its layout. The constructor finds the status text view
 * and the back button inside the given root view and makes a back-button click call handleBack.
 * unbind undoes both steps. ButterKnife's required-view lookups throw if an id is missing or the
 * view has the wrong type, so a layout mismatch fails at bind time instead of later.
 */
package com.evtevia.shopassistant.module.writeoff.confirm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class WriteoffBookingErrorActivity_ViewBinding implements Unbinder {
  private WriteoffBookingErrorActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View tvBackView;

  @UiThread
  public WriteoffBookingErrorActivity_ViewBinding(final WriteoffBookingErrorActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'handleBack'");
    tvBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteoffBookingErrorActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field lets the activity drop its reference to the view once unbound.
    target.tvStatus = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
