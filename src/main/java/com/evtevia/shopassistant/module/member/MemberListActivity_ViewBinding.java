/*
 * Looks up the three search views in the activity's layout by id, casts them and assigns them to
 * its fields; Utils throws if a required view is missing or has the wrong type. The cancel and
 * background views get DebouncingOnClickListener handlers that call cancelSearch and
 * handleSearchBg, and repeated clicks in quick succession are dropped.
 */
package com.evtevia.shopassistant.module.member;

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

/**
 * Binds MemberListActivity's views and click handlers. unbind() releases them and may run only once.
 */
public class MemberListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MemberListActivity target;

  private View searchCancelView;

  private View searchBgView;

  @UiThread
  public MemberListActivity_ViewBinding(final MemberListActivity target, View source) {
    this.target = target;

    View view;
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
    // One lookup serves both the field and the click listener, so the view is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
    target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
    // The view is kept so unbind() can remove its listener.
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'handleSearchBg'");
    target.llSearchBg = Utils.castView(view, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
    searchBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSearchBg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberListActivity target = this.target;
    // Checking before clearing means a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeywords = null;
    target.tvSearchCancel = null;
    target.llSearchBg = null;

    // The listeners are removed so the views no longer hold a reference to the activity.
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    searchBgView.setOnClickListener(null);
    searchBgView = null;
  }
}
