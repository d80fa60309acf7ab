/*
 * Connects LoginActivity's bound fields and click handlers to the views in its layout, then
 * disconnects them again. The constructor looks up each view by id in source and assigns it to the
 * matching activity field. For clickable views it also installs a DebouncingOnClickListener that
 * forwards to the handler and keeps the view in a local field. unbind uses those local references
 * to remove the listeners, nulls the activity fields, and refuses a second call.
 */
package com.evtevia.shopassistant.module.account.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.EnableButton;
import com.evtevia.shopassistant.weight.IconRadioButton;
import com.evtevia.shopassistant.weight.UnderLineEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also serves as the flag that bindings are still
   * live.
   */
  private LoginActivity target;

  /**
   * Held only so unbind can detach this listener. tv_forget and iv_login_wechat have no activity
   * field, so their local fields are the only references to them.
   */
  private View viewLogin;

  private View viewPasswordVisible;

  private View viewAgreementUser;

  private View viewAgreementPrivacy;

  private View viewForget;

  private View viewWechatLogin;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // description string names the field in that error.
    target.rlPrompt = Utils.findRequiredViewAsType(source, R.id.rl_prompt, "field 'rlPrompt'", RelativeLayout.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", UnderLineEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", UnderLineEditText.class);
    // Clickable views are looked up once, cast into the activity field, and then given a listener.
    // Here the description names both the field and the handler method for error messages.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'handleLogin'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", EnableButton.class);
    viewLogin = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap cannot start
    // two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password_visible, "field 'tvPasswordVisible' and method 'handlePassword'");
    target.tvPasswordVisible = Utils.castView(view, R.id.tv_password_visible, "field 'tvPasswordVisible'", IconFontTextView.class);
    viewPasswordVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePassword(p0);
      }
    });
    target.llWechatLogin = Utils.findRequiredViewAsType(source, R.id.ll_wechat_login, "field 'llWechatLogin'", LinearLayout.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement_user, "field 'tvAgreementUser' and method 'handleAgreementUser'");
    target.tvAgreementUser = Utils.castView(view, R.id.tv_agreement_user, "field 'tvAgreementUser'", TextView.class);
    viewAgreementUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAgreementUser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_privacy, "field 'tvAgreementPrivacy' and method 'handleAgreementPrivacy'");
    target.tvAgreementPrivacy = Utils.castView(view, R.id.tv_agreement_privacy, "field 'tvAgreementPrivacy'", TextView.class);
    viewAgreementPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAgreementPrivacy(p0);
      }
    });
    target.radioAgreement = Utils.findRequiredViewAsType(source, R.id.radio_agreement, "field 'radioAgreement'", IconRadioButton.class);
    // This view is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'handleRetrievePassword'");
    viewForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRetrievePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wechat, "method 'wxLogin'");
    viewWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Checked first so that a second unbind throws instead of running again on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity must not touch these views; each field is null.
    target.rlPrompt = null;
    target.tvPrompt = null;
    target.etAccount = null;
    target.etPassword = null;
    target.tvLogin = null;
    target.tvPasswordVisible = null;
    target.llWechatLogin = null;
    target.llAgreement = null;
    target.tvAgreementUser = null;
    target.tvAgreementPrivacy = null;
    target.radioAgreement = null;

    // Each listener holds the target, so clearing the listeners drops those references from the
    // views.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewPasswordVisible.setOnClickListener(null);
    viewPasswordVisible = null;
    viewAgreementUser.setOnClickListener(null);
    viewAgreementUser = null;
    viewAgreementPrivacy.setOnClickListener(null);
    viewAgreementPrivacy = null;
    viewForget.setOnClickListener(null);
    viewForget = null;
    viewWechatLogin.setOnClickListener(null);
    viewWechatLogin = null;
  }
}
