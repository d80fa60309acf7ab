/*
 * Binds the two IconRadioButton fields of CustomerDispatchRuleActivity to views found by id in a
 * source view, and clears them again on unbind. The constructor must run before unbind. unbind may
 * run only once: target is set to null, so a second call throws IllegalStateException.
 */
package com.evtevia.shopassistant.module.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.IconRadioButton;

public class CustomerDispatchRuleActivity_ViewBinding implements Unbinder {
  private CustomerDispatchRuleActivity target;

  @UiThread
  public CustomerDispatchRuleActivity_ViewBinding(CustomerDispatchRuleActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an IconRadioButton, so
    // a layout mismatch fails at bind time rather than on first use.
    target.iconRadioSurplus = Utils.findRequiredViewAsType(source, R.id.iconRadio_surplus, "field 'iconRadioSurplus'", IconRadioButton.class);
    target.iconRadioAverage = Utils.findRequiredViewAsType(source, R.id.iconRadio_average, "field 'iconRadioAverage'", IconRadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerDispatchRuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconRadioSurplus = null;
    target.iconRadioAverage = null;
  }
}
