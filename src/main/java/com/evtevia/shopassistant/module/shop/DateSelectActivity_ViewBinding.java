/*
 * Connects DateSelectActivity to its layout. The constructor finds seven required views by id,
 * stores them on the activity's fields, and wires the select_ok view to call selectOk through a
 * debouncing click listener. unbind reverses this by nulling the fields, removing the click
 * listener and dropping the view reference. unbind may run only once; a second call throws.
 */
package com.evtevia.shopassistant.module.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.module.customerview.form.FormLayout;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.IconRadioButton;

public class DateSelectActivity_ViewBinding implements Unbinder {
  private DateSelectActivity target;

  /**
   * Kept so that unbind can detach the click listener it attached to select_ok.
   */
  private View selectOkView;

  @UiThread
  public DateSelectActivity_ViewBinding(final DateSelectActivity target, View source) {
    this.target = target;

    target.irbFirstItem = Utils.findRequiredViewAsType(source, R.id.first_item, "field 'irbFirstItem'", IconRadioButton.class);
    target.irbSecondItem = Utils.findRequiredViewAsType(source, R.id.second_item, "field 'irbSecondItem'", IconRadioButton.class);
    target.irbThridItem = Utils.findRequiredViewAsType(source, R.id.thrid_item, "field 'irbThridItem'", IconRadioButton.class);
    target.irbFourItem = Utils.findRequiredViewAsType(source, R.id.four_item, "field 'irbFourItem'", IconRadioButton.class);
    target.formLayoutSelectDateStart = Utils.findRequiredViewAsType(source, R.id.selectdate_start, "field 'formLayoutSelectDateStart'", FormLayout.class);
    target.formLayoutSelectDateEnd = Utils.findRequiredViewAsType(source, R.id.selectdate_end, "field 'formLayoutSelectDateEnd'", FormLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    View view;
    // findRequiredView throws if select_ok is missing from the layout, and the description string
    // names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.select_ok, "method 'selectOk'");
    selectOkView = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap does not run selectOk twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.irbFirstItem = null;
    target.irbSecondItem = null;
    target.irbThridItem = null;
    target.irbFourItem = null;
    target.formLayoutSelectDateStart = null;
    target.formLayoutSelectDateEnd = null;
    target.tvHint = null;

    // The listener is removed before the reference is dropped, so the view stops holding the
    // anonymous listener that refers to the activity.
    selectOkView.setOnClickListener(null);
    selectOkView = null;
  }
}
