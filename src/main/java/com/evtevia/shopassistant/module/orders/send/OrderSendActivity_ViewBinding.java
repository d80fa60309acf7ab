/*
 * Wires OrderSendActivity's eight annotated view fields and its scan-icon click handler to the
 * inflated layout. The constructor resolves each required id with a type check, then attaches a
 * debounced listener on iv_send_no that calls handleSendNoClick. unbind can run only once: it
 * clears target first, so a repeat call throws IllegalStateException. It then nulls every bound
 * field and detaches the listener. The scan icon is the only click target bound here; the activity
 * sets its other click listeners itself after its data loads.
 */
package com.evtevia.shopassistant.module.orders.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.EnableButton;

public class OrderSendActivity_ViewBinding implements Unbinder {
  private OrderSendActivity target;

  /**
   * Kept so that unbind can remove the listener it attached.
   */
  private View sendNoView;

  @UiThread
  public OrderSendActivity_ViewBinding(final OrderSendActivity target, View source) {
    this.target = target;

    View view;
    target.rvOrderGoods = Utils.findRequiredViewAsType(source, R.id.rv_order_goods, "field 'rvOrderGoods'", RecyclerView.class);
    target.tvTakeAddress = Utils.findRequiredViewAsType(source, R.id.tv_take_address, "field 'tvTakeAddress'", TextView.class);
    target.tvSendType = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tvSendType'", TextView.class);
    target.tvSendCompany = Utils.findRequiredViewAsType(source, R.id.tv_send_company, "field 'tvSendCompany'", TextView.class);
    target.tvSendNo = Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'tvSendNo'", TextView.class);
    target.tvSendRemarks = Utils.findRequiredViewAsType(source, R.id.tv_send_remarks, "field 'tvSendRemarks'", TextView.class);
    target.llNeedSend = Utils.findRequiredViewAsType(source, R.id.ll_need_send, "field 'llNeedSend'", LinearLayout.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", EnableButton.class);
    view = Utils.findRequiredView(source, R.id.iv_send_no, "method 'handleSendNoClick'");
    sendNoView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one quick double tap does not
    // open the permission request and the scanner twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSendNoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind fails at the check above.
    this.target = null;

    target.rvOrderGoods = null;
    target.tvTakeAddress = null;
    target.tvSendType = null;
    target.tvSendCompany = null;
    target.tvSendNo = null;
    target.tvSendRemarks = null;
    target.llNeedSend = null;
    target.tvSend = null;

    sendNoView.setOnClickListener(null);
    sendNoView = null;
  }
}
