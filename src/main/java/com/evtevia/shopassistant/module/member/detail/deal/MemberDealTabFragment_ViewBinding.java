/*
 * Binds MemberDealTabFragment's eight view fields from a source view, routes clicks on tv_toorder
 * to handleChangePassword, and reverses both in unbind. tv_toorder is looked up once and used for
 * both the tlToOrder field and the listener, and its reference is kept so unbind can detach that
 * listener.
 */
package com.evtevia.shopassistant.module.member.detail.deal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class MemberDealTabFragment_ViewBinding implements Unbinder {
  private MemberDealTabFragment target;

  private View viewToOrder;

  @UiThread
  public MemberDealTabFragment_ViewBinding(final MemberDealTabFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from source or, for the
    // typed lookups, if the view is of another class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvRefundNum = Utils.findRequiredViewAsType(source, R.id.tv_refund_num, "field 'tvRefundNum'", TextView.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
    target.tvLastOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_last_order_date, "field 'tvLastOrderDate'", TextView.class);
    target.tvLastViewDate = Utils.findRequiredViewAsType(source, R.id.tv_last_view_date, "field 'tvLastViewDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_toorder, "field 'tlToOrder' and method 'handleChangePassword'");
    target.tlToOrder = Utils.castView(view, R.id.tv_toorder, "field 'tlToOrder'", TextView.class);
    viewToOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleChangePassword(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the fragment's fields can
    // still be nulled here while a second unbind call sees null and throws.
    MemberDealTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.tvOrderMoney = null;
    target.tvOrderNum = null;
    target.tvRefundNum = null;
    target.tvRefundMoney = null;
    target.tvLastOrderDate = null;
    target.tvLastViewDate = null;
    target.tlToOrder = null;

    // Detaching the listener drops the anonymous click handler, which holds a reference to the
    // fragment.
    viewToOrder.setOnClickListener(null);
    viewToOrder = null;
  }
}
