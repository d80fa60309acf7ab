/*
 * Binds OrderWriteRemarksActivity's remark field and confirm button from a source view and routes
 * debounced confirm taps to handleConfirm. unbind may run only once, and it clears both fields and
 * the listener.
 */
package com.evtevia.shopassistant.module.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.EnableButton;

public class OrderWriteRemarksActivity_ViewBinding implements Unbinder {
  private OrderWriteRemarksActivity target;

  private View confirmView;

  @UiThread
  public OrderWriteRemarksActivity_ViewBinding(OrderWriteRemarksActivity target, View source) {
    this.target = target;

    View view;
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
    // tv_confirm is found once as a plain View and then cast to EnableButton for the field. The
    // same instance gets the click listener and is kept in confirmView so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'handleConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", EnableButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleConfirm(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderWriteRemarksActivity target = this.target;
    // A second unbind throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRemarks = null;
    target.tvConfirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
