/*
 * Binds QrcodeLoginConfirmActivity's two text fields and click handlers to its layout. tv_cancel
 * and icon_cancel both route to handleCancel, so there are three listeners but only two activity
 * fields. unbind clears the fields, detaches all three listeners, and throws if it is called
 * twice.
 */
package com.evtevia.shopassistant.module.account.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class QrcodeLoginConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null first.
   */
  private QrcodeLoginConfirmActivity target;

  private View viewConfirm;

  private View viewCancel;

  /**
   * Kept only so unbind can detach its listener; the activity has no field for this view.
   */
  private View viewIconCancel;

  @UiThread
  public QrcodeLoginConfirmActivity_ViewBinding(final QrcodeLoginConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if tv_confirm is missing from the layout; the description names the field and method
    // involved.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'handleConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // handleConfirm takes no View, so the clicked view p0 is not forwarded.
        target.handleConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'handleCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancel();
      }
    });
    // The second route to handleCancel, so tapping the icon closes the screen just like the text
    // does.
    view = Utils.findRequiredView(source, R.id.icon_cancel, "method 'handleCancel'");
    viewIconCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeLoginConfirmActivity target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, and a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.tvCancel = null;

    // Removes all three listeners so the views no longer reference the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewIconCancel.setOnClickListener(null);
    viewIconCancel = null;
  }
}
