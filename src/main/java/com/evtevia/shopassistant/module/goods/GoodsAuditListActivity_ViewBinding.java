/*
 * Binds GoodsAuditListActivity's search bar and two audit tabs to its fields, and sends clicks on
 * four of those views to its methods. The constructor finds each view under `source`, stores it in
 * the activity's field and keeps its own reference to each clickable view. Clicks on the cancel
 * text and on the search background both call `cancelSearch`, and the two tabs call `handleAudit0`
 * and `handleAudit2`. `unbind` clears the fields and detaches the listeners, and it may run only
 * once, because a second call throws.
 */
package com.evtevia.shopassistant.module.goods;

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

public class GoodsAuditListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`; null is the marker that bindings were already
   * cleared.
   */
  private GoodsAuditListActivity target;

  /**
   * This and the next three fields exist only so `unbind` can detach the click listeners.
   */
  private View searchCancelView;

  private View searchBgView;

  private View audit0View;

  private View audit2View;

  @UiThread
  public GoodsAuditListActivity_ViewBinding(final GoodsAuditListActivity target, View source) {
    this.target = target;

    View view;
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'etKeywords'", EditText.class);
    // One view serves both the field and the click handler, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.search_cancle, "field 'tvSearchCancel' and method 'cancelSearch'");
    target.tvSearchCancel = Utils.castView(view, R.id.search_cancle, "field 'tvSearchCancel'", TextView.class);
    searchCancelView = view;
    // The debouncing listener ignores a rapid repeat tap, so one burst of taps calls
    // `cancelSearch` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
    // Tapping the dimmed search background ends the search in the same way as the cancel text.
    view = Utils.findRequiredView(source, R.id.searchbg, "field 'llSearchBg' and method 'cancelSearch'");
    target.llSearchBg = Utils.castView(view, R.id.searchbg, "field 'llSearchBg'", LinearLayout.class);
    searchBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch();
      }
    });
    target.llAuditTab = Utils.findRequiredViewAsType(source, R.id.ll_audit_tab, "field 'llAuditTab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_audit_0, "field 'tvAudit0' and method 'handleAudit0'");
    target.tvAudit0 = Utils.castView(view, R.id.tv_audit_0, "field 'tvAudit0'", TextView.class);
    audit0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleAudit0();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audit_2, "field 'tvAudit2' and method 'handleAudit2'");
    target.tvAudit2 = Utils.castView(view, R.id.tv_audit_2, "field 'tvAudit2'", TextView.class);
    audit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleAudit2();
      }
    });
    // Plain views with no click handling, so no cast and no stored reference.
    target.vAudit0 = Utils.findRequiredView(source, R.id.view_audit_0, "field 'vAudit0'");
    target.vAudit2 = Utils.findRequiredView(source, R.id.view_audit_2, "field 'vAudit2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsAuditListActivity target = this.target;
    // `target` is read before the field is nulled, so a second `unbind` call sees null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeywords = null;
    target.tvSearchCancel = null;
    target.llSearchBg = null;
    target.llAuditTab = null;
    target.tvAudit0 = null;
    target.tvAudit2 = null;
    target.vAudit0 = null;
    target.vAudit2 = null;

    // The anonymous listeners capture the activity, so they are removed here and do not keep the
    // activity reachable through its views.
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
    searchBgView.setOnClickListener(null);
    searchBgView = null;
    audit0View.setOnClickListener(null);
    audit0View = null;
    audit2View.setOnClickListener(null);
    audit2View = null;
  }
}
