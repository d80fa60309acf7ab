/*
 * Connects WriteOffScoreActivity's annotated fields and click handlers to views found in the
 * inflated layout, and undoes this in unbind. The cancel button and the search background both
 * call cancelSearch. The date selector calls selectDates.
 */
package com.evtevia.shopassistant.module.writeoff;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class WriteOffScoreActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses this to detect a second call.
   */
  private WriteOffScoreActivity target;

  /**
   * Kept so unbind can detach the listener it set.
   */
  private View viewSearchCancel;

  private View viewSearchBg;

  private View viewSelectDates;

  @UiThread
  public WriteOffScoreActivity_ViewBinding(final WriteOffScoreActivity target, View source) {
    this.target = target;

    View view;
    target.tvDateLabel = Utils.findRequiredViewAsType(source, R.id.select_dates_label, "field 'tvDateLabel'", TextView.class);
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
    target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
    viewSearchCancel = view;
    // Debounced listeners drop rapid repeat taps, so one double tap cannot run cancelSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'cancelSearch'");
    target.llSearchBg = Utils.castView(view, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
    viewSearchBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
    // Only a handler is bound here; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.select_dates, "method 'selectDates'");
    viewSelectDates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDates();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteOffScoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDateLabel = null;
    target.etKeywords = null;
    target.tvSearchCancel = null;
    target.llSearchBg = null;

    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
    viewSearchBg.setOnClickListener(null);
    viewSearchBg = null;
    viewSelectDates.setOnClickListener(null);
    viewSelectDates = null;
  }
}
