/*
 * Binds and releases the two views of SendCompanyChoiceActivity. The constructor looks up the list
 * view and the swipe-refresh container in the given source view and stores them on the activity's
 * fields. unbind nulls both fields again, and the activity must not use them after that.
 */
package com.evtevia.shopassistant.module.orders.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class SendCompanyChoiceActivity_ViewBinding implements Unbinder {
  private SendCompanyChoiceActivity target;

  @UiThread
  public SendCompanyChoiceActivity_ViewBinding(SendCompanyChoiceActivity target, View source) {
    this.target = target;

    target.rvExpress = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'rvExpress'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is cleared before the activity's fields are nulled, so a second unbind call
    // finds null and throws instead of silently passing.
    SendCompanyChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExpress = null;
    target.mRefreshLayout = null;
  }
}
