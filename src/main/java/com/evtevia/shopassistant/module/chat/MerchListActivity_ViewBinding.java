/*
 * Connects MerchListActivity's search box, cancel text and search background fields to views from
 * a source view, and sends taps on the cancel text and the background to cancelSearch. The two
 * clickable views are also kept here so unbind can detach their listeners. unbind nulls the
 * activity's fields and throws IllegalStateException on a second call.
 */
package com.evtevia.shopassistant.module.chat;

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

public class MerchListActivity_ViewBinding implements Unbinder {
  private MerchListActivity target;

  private View cancelView;
  private View searchBgView;

  @UiThread
  public MerchListActivity_ViewBinding(MerchListActivity target, View source) {
    this.target = target;

    View view;
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
    // One lookup serves both the field and the click binding. castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
    target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not clear the
    // search twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       target.cancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'cancelSearch'");
    target.llSearchBg = Utils.castView(view, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
    searchBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       target.cancelSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so a repeated unbind is caught by the check above.
    this.target = null;

    target.etKeywords = null;
    target.tvSearchCancel = null;
    target.llSearchBg = null;

    // Listeners are removed before the view references are dropped, so these views no longer call
    // into the released activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    searchBgView.setOnClickListener(null);
    searchBgView = null;
  }
}
