/*
 * Connects OrderRemarksActivity's annotated fields and its add-remark click handler to views in
 * the inflated layout. The constructor looks up each required id, assigns the two views to the
 * target's fields, and attaches a debounced listener that calls handleAddRemarks. unbind reverses
 * this exactly once. It nulls the fields and detaches the listener, and a second call throws
 * IllegalStateException because target is already cleared.
 */
package com.evtevia.shopassistant.module.orders.remarks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class OrderRemarksActivity_ViewBinding implements Unbinder {
  private OrderRemarksActivity target;

  private View addRemarksView;

  @UiThread
  public OrderRemarksActivity_ViewBinding(final OrderRemarksActivity target, View source) {
    this.target = target;

    View view;
    target.tvRemarksNum = Utils.findRequiredViewAsType(source, R.id.tv_remarks_num, "field 'tvRemarksNum'", TextView.class);
    target.rvRemarks = Utils.findRequiredViewAsType(source, R.id.rv_remarks, "field 'rvRemarks'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_addremarks, "method 'handleAddRemarks'");
    // Kept so that unbind can detach the click listener later.
    addRemarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAddRemarks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRemarksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind fails at the check above.
    this.target = null;

    target.tvRemarksNum = null;
    target.rvRemarks = null;

    addRemarksView.setOnClickListener(null);
    addRemarksView = null;
  }
}
