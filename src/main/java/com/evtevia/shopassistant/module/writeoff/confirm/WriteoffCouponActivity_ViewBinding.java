/*
 * Connects WriteoffCouponActivity to its layout. The constructor looks up the root layout, the
 * five text views and the submit button by id, assigns them to the activity's fields and makes a
 * submit click call submit with the clicked view. unbind clears every field and detaches the
 * listener. ButterKnife's required lookups throw at bind time if an id is absent or the view has
 * the wrong type.
 */
package com.evtevia.shopassistant.module.writeoff.confirm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.EnableButton;

public class WriteoffCouponActivity_ViewBinding implements Unbinder {
  private WriteoffCouponActivity target;

  /**
   * Kept only so unbind can remove the listener from the submit button.
   */
  private View tvSubmitView;

  @UiThread
  public WriteoffCouponActivity_ViewBinding(final WriteoffCouponActivity target, View source) {
    this.target = target;

    View view;
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    target.tvCouponMoney = Utils.findRequiredViewAsType(source, R.id.tv_coupon_money, "field 'tvCouponMoney'", TextView.class);
    target.tvCouponLimit = Utils.findRequiredViewAsType(source, R.id.tv_coupon_limit, "field 'tvCouponLimit'", TextView.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvMark'", TextView.class);
    target.tvMark1 = Utils.findRequiredViewAsType(source, R.id.tv_mark1, "field 'tvMark1'", TextView.class);
    // The submit view serves as both a field and a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
    // castView checks that the found view is an EnableButton and throws if it is not.
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", EnableButton.class);
    tvSubmitView = view;
    // The debouncing listener ignores repeat taps in quick succession, which guards against
    // sending the confirm request twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteoffCouponActivity target = this.target;
    // Unbinding twice fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity holds no view references after unbind.
    target.rlRoot = null;
    target.tvCouponName = null;
    target.tvCouponMoney = null;
    target.tvCouponLimit = null;
    target.tvMark = null;
    target.tvMark1 = null;
    target.tvSubmit = null;

    // The listener is detached so the view no longer holds the activity through the click
    // callback.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
