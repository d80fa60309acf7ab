/*
 * Attaches RetrieveTypeAccountActivity's fields to views found in the source: the account, code
 * and captcha inputs, the countdown, the captcha image and the two buttons. The get-code and next
 * views are each stored in a field and given a click listener that calls handleGetCode or
 * handleNext. For that reason they are also kept here for unbind. unbind nulls every bound field
 * and detaches those two listeners, and it throws if the bindings were already cleared.
 */
package com.evtevia.shopassistant.module.account.retrieve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.EnableButton;
import com.evtevia.shopassistant.weight.UnderLineEditText;

public class RetrieveTypeAccountActivity_ViewBinding implements Unbinder {
  private RetrieveTypeAccountActivity target;

  private View viewNext;

  private View viewGetCode;

  @UiThread
  public RetrieveTypeAccountActivity_ViewBinding(final RetrieveTypeAccountActivity target,
      View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", UnderLineEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", UnderLineEditText.class);
    target.cvCountDown = Utils.findRequiredViewAsType(source, R.id.cv_countdown, "field 'cvCountDown'", CountdownView.class);
    // One lookup serves both the field and the click method, and the description names both uses
    // for the failure message.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetCode' and method 'handleGetCode'");
    // castView checks that the found view is a TextView before it is stored in tvGetCode.
    target.tvGetCode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleGetCode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'handleNext'");
    // The next view must be an EnableButton, because the activity calls bindEditTexts on it.
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", EnableButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleNext(v);
      }
    });
    // The captcha image gets no listener here; findViews sets its click handler.
    target.ivCaptcha = Utils.findRequiredViewAsType(source, R.id.iv_captcha_code, "field 'ivCaptcha'", ImageView.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha_code, "field 'etCaptcha'", UnderLineEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrieveTypeAccountActivity target = this.target;
    // A second unbind reaches this throw because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etCode = null;
    target.cvCountDown = null;
    target.tvGetCode = null;
    target.tvNext = null;
    target.ivCaptcha = null;
    target.etCaptcha = null;

    // Only the two views given listeners in the constructor need them removed.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
