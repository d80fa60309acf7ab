/*
 * Binds a NavGoodsFragment to its inflated layout using Butter Knife. The constructor looks up
 * each required view by id, stores it in the fragment's fields, and attaches debounced click
 * listeners that forward to fragment methods; unbind undoes all of this. The six View fields keep
 * the clicked views so unbind can detach their listeners after the fragment's fields are cleared.
 * Four of them (audit, drawer, reset, confirm) are held only here and never on the fragment.
 * Construct on the UI thread with the root view, and call unbind once, since a second call throws.
 */
package com.evtevia.shopassistant.module.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.PredicateLayout;
import com.evtevia.shopassistant.weight.textplustab.TextPlusTabLayout;

public class NavGoodsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private NavGoodsFragment target;

  private View searchCancelView;

  private View searchBgView;

  private View goodsAuditView;

  private View drawerView;

  private View resetView;

  private View confirmView;

  @UiThread
  public NavGoodsFragment_ViewBinding(final NavGoodsFragment target, View source) {
    this.target = target;

    View view;
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'tabLayout'", TextPlusTabLayout.class);
    target.goodsListVp = Utils.findRequiredViewAsType(source, R.id.goodslist_viewpager, "field 'goodsListVp'", ViewPager.class);
    // This view both fills a field and gets a click handler, so it is found once untyped, then
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
    target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
    searchCancelView = view;
    // Debounced, so a burst of taps does not run cancelSearch several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'hintSearch'");
    target.llSearchBg = Utils.castView(view, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
    searchBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hintSearch();
      }
    });
    target.llGoodsCheck = Utils.findRequiredViewAsType(source, R.id.ll_goods_check, "field 'llGoodsCheck'", LinearLayout.class);
    target.tvGoodsCheck = Utils.findRequiredViewAsType(source, R.id.tv_goods_check, "field 'tvGoodsCheck'", TextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'mDrawerLayout'", DrawerLayout.class);
    target.svCategory1 = Utils.findRequiredViewAsType(source, R.id.svCategory1, "field 'svCategory1'", NestedScrollView.class);
    target.plFilterCate = Utils.findRequiredViewAsType(source, R.id.plFilterCate, "field 'plFilterCate'", PredicateLayout.class);
    target.svCategory2 = Utils.findRequiredViewAsType(source, R.id.svCategory2, "field 'svCategory2'", NestedScrollView.class);
    target.linFilterCate2 = Utils.findRequiredViewAsType(source, R.id.linFilterCate2, "field 'linFilterCate2'", LinearLayout.class);
    target.svCategory3 = Utils.findRequiredViewAsType(source, R.id.svCategory3, "field 'svCategory3'", NestedScrollView.class);
    target.linFilterCate3 = Utils.findRequiredViewAsType(source, R.id.linFilterCate3, "field 'linFilterCate3'", LinearLayout.class);
    target.tvFilterText = Utils.findRequiredViewAsType(source, R.id.tv_filter_text, "field 'tvFilterText'", TextView.class);
    target.tvFilterIcon = Utils.findRequiredViewAsType(source, R.id.tv_filter_icon, "field 'tvFilterIcon'", IconFontTextView.class);
    // A click target only: no fragment field receives it, so goodsAuditView is the only reference
    // unbind can use. The clicked view is passed through to handleAudit.
    view = Utils.findRequiredView(source, R.id.tv_goods_audit, "method 'handleAudit'");
    goodsAuditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleAudit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_drawer, "method 'toOpenDrawer'");
    drawerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOpenDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtReset, "method 'resetFilter'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtConfirm, "method 'confirmFilter'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies and then clears target first, so a second call fails the null check and throws
    // instead of clearing fields twice.
    NavGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected while the fragment object itself lives
    // on.
    target.etKeywords = null;
    target.tabLayout = null;
    target.goodsListVp = null;
    target.tvSearchCancel = null;
    target.llSearchBg = null;
    target.llGoodsCheck = null;
    target.tvGoodsCheck = null;
    target.mDrawerLayout = null;
    target.svCategory1 = null;
    target.plFilterCate = null;
    target.svCategory2 = null;
    target.linFilterCate2 = null;
    target.svCategory3 = null;
    target.linFilterCate3 = null;
    target.tvFilterText = null;
    target.tvFilterIcon = null;

    // Each anonymous listener captures target. Removing them stops the views from keeping the
    // fragment reachable.
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    searchBgView.setOnClickListener(null);
    searchBgView = null;
    goodsAuditView.setOnClickListener(null);
    goodsAuditView = null;
    drawerView.setOnClickListener(null);
    drawerView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
