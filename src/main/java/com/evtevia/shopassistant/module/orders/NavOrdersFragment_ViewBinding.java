/*
 * Connects NavOrdersFragment's annotated fields to views found in a source view and routes clicks
 * on three views to its handlers. The constructor fills the fields and keeps each clicked view,
 * and unbind later nulls the fields and removes those listeners. Only the search background and
 * the cancel button are both a field and a click target; the keywords-type row is click-only.
 */
package com.evtevia.shopassistant.module.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.textplustab.TextPlusTabLayout;

public class NavOrdersFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private NavOrdersFragment target;

  private View searchBgView;

  private View cancelView;

  private View keywordsTypeView;

  @UiThread
  public NavOrdersFragment_ViewBinding(final NavOrdersFragment target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the id is missing or the
    // view has the wrong type.
    target.mPlusTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'mPlusTabLayout'", TextPlusTabLayout.class);
    target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'handleSearchBg'");
    target.llSearchBg = Utils.castView(view, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
    // The view is kept so unbind() can remove its click listener later.
    searchBgView = view;
    // A debouncing listener drops rapid repeated clicks, so one tap runs handleSearchBg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSearchBg();
      }
    });
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
    target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSearch();
      }
    });
    target.tvKeywordsText = Utils.findRequiredViewAsType(source, R.id.tv_keywords_text, "field 'tvKeywordsText'", TextView.class);
    // This row has no field; the view is kept only so unbind can detach its listener, and the
    // clicked view is passed on so the popup anchors to it.
    view = Utils.findRequiredView(source, R.id.ll_keywords_type, "method 'changeKeywordsType'");
    keywordsTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeKeywordsType(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavOrdersFragment target = this.target;
    // Reading and clearing target first makes a second call throw instead of running on null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlusTabLayout = null;
    target.vpOrders = null;
    target.llSearchBg = null;
    target.etKeywords = null;
    target.tvSearchCancel = null;
    target.tvKeywordsText = null;

    // Listeners are removed as well as the fields, so a view that outlives the fragment no longer
    // holds the binding and its target.
    searchBgView.setOnClickListener(null);
    searchBgView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    keywordsTypeView.setOnClickListener(null);
    keywordsTypeView = null;
  }
}
