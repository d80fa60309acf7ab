/*
 * Attaches WriteoffActivity's fields and debounced click handlers to views in the inflated layout,
 * and detaches them in unbind. Submit, clear, QR-code and record views each call one activity
 * method; submit and clear also fill fields.
 */
package com.evtevia.shopassistant.module.writeoff;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;

public class WriteoffActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; a null value marks bindings as already cleared.
   */
  private WriteoffActivity target;

  private View viewSubmit;

  private View viewClearCode;

  private View viewQrcode;

  private View viewWriteoffRecord;

  @UiThread
  public WriteoffActivity_ViewBinding(final WriteoffActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'toOrderConfirm'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    // The view is passed through, so toOrderConfirm gets a non-null view here; the scan path
    // passes null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOrderConfirm(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_code, "field 'tvClearCode' and method 'handleClearCode'");
    target.tvClearCode = Utils.castView(view, R.id.tv_clear_code, "field 'tvClearCode'", IconFontTextView.class);
    viewClearCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClearCode(v);
      }
    });
    // The QR-code area and the record entry have handlers only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.ll_qrcode, "method 'handleQrcode'");
    viewQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleQrcode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_writeoff_record, "method 'toRecord'");
    viewWriteoffRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteoffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubmit = null;
    target.etCode = null;
    target.tvClearCode = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewClearCode.setOnClickListener(null);
    viewClearCode = null;
    viewQrcode.setOnClickListener(null);
    viewQrcode = null;
    viewWriteoffRecord.setOnClickListener(null);
    viewWriteoffRecord = null;
  }
}
