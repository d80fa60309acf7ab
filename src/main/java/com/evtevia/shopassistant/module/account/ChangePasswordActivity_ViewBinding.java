/*
 * Wires up the views of ChangePasswordActivity. The constructor looks up the three password fields
 * and the save button by id, casts the button to EnableButton and routes its clicks to
 * handleChangePassword. It keeps the button in saveView so unbind can detach the listener. unbind
 * then nulls every bound field and throws IllegalStateException if the bindings were already
 * cleared.
 */
package com.evtevia.shopassistant.module.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.EnableButton;

/**
 * 修改密码
 */
public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Held only so unbind can remove the click listener from the same view.
   */
  private View saveView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etNewPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_new_password_confirm, "field 'etNewPasswordConfirm'", EditText.class);
    View view;
    // One lookup serves both the field and the click method, so the error message names both if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'handleChangePassword'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", EnableButton.class);
    saveView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which helps keep a
    // double tap from sending two change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleChangePassword(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final ChangePasswordActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etNewPasswordConfirm = null;
    target.tvSave = null;

    // Removing the listener drops the view's reference back to the activity, which the anonymous
    // listener holds through target.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
