/*
 * Binds NavChatFragment's view fields to views found by id in a source view: the current and
 * history session tabs and lists, the work-status and count texts, notices and empty-state texts.
 * Three views get click handlers that call into the fragment: the two tabs and the search icon.
 * Those three views are held here so unbind can remove their listeners. unbind nulls every bound
 * field, detaches the listeners, and throws IllegalStateException if the bindings were already
 * cleared. The constructor must run on the UI thread with a source that holds every id, because
 * each lookup is a required one.
 */
package com.evtevia.shopassistant.module.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.SlideRecyclerView;

public class NavChatFragment_ViewBinding implements Unbinder {
  private NavChatFragment target;

  /**
   * The clickable views are kept in this binding because unbind still needs them after the
   * fragment's fields are nulled. The search icon has no field on the fragment at all.
   */
  private View currentTabView;
  private View historyTabView;
  private View searchView;

  @UiThread
  public NavChatFragment_ViewBinding(NavChatFragment target, View source) {
    this.target = target;

    View view;
    target.rlSessionTabs = Utils.findRequiredViewAsType(source, R.id.rl_session_tabs, "field 'rlSessionTabs'", RelativeLayout.class);
    // One lookup serves both the field and the click handler, and castView checks that the tab is
    // a LinearLayout.
    view = Utils.findRequiredView(source, R.id.tab_current_sessions, "field 'tabCurrentSessions' and method 'handleTabCurrentSessions'");
    target.tabCurrentSessions = Utils.castView(view, R.id.tab_current_sessions, "field 'tabCurrentSessions'", LinearLayout.class);
    currentTabView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not switch to the
    // tab twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       target.handleTabCurrentSessions();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_history_sessions, "field 'tabHistorySessions' and method 'handleTabHistorySessions'");
    target.tabHistorySessions = Utils.castView(view, R.id.tab_history_sessions, "field 'tabHistorySessions'", LinearLayout.class);
    historyTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       target.handleTabHistorySessions();
      }
    });
    // The two underline views are bound as plain View with no cast, so any view type is accepted
    // for these ids.
    target.lineCurrentSessions = Utils.findRequiredView(source, R.id.line_current_sessions, "field 'lineCurrentSessions'");
    target.lineHistorySessions = Utils.findRequiredView(source, R.id.line_history_sessions, "field 'lineHistorySessions'");
    target.tvCurrentSessions = Utils.findRequiredViewAsType(source, R.id.tv_current_sessions, "field 'tvCurrentSessions'", TextView.class);
    target.tvHistorySessions = Utils.findRequiredViewAsType(source, R.id.tv_history_sessions, "field 'tvHistorySessions'", TextView.class);
    target.llCurrentSessions = Utils.findRequiredViewAsType(source, R.id.ll_current_sessions, "field 'llCurrentSessions'", LinearLayout.class);
    target.llHistorySessions = Utils.findRequiredViewAsType(source, R.id.ll_history_sessions, "field 'llHistorySessions'", LinearLayout.class);
    target.rlOrderNotice = Utils.findRequiredViewAsType(source, R.id.rl_order_notice, "field 'rlOrderNotice'", RelativeLayout.class);
    target.txtUnReadCount = Utils.findRequiredViewAsType(source, R.id.txtUnReadCount, "field 'txtUnReadCount'", TextView.class);
    target.refreshLayoutCurrent = Utils.findRequiredViewAsType(source, R.id.refresh_layout_current, "field 'refreshLayoutCurrent'", SwipeRefreshLayout.class);
    // The current list must be a SlideRecyclerView, while the history list binds as a plain
    // RecyclerView. If the layout's type differs, the lookup throws.
    target.recyclerViewCurrent = Utils.findRequiredViewAsType(source, R.id.recycler_list_current, "field 'recyclerViewCurrent'", SlideRecyclerView.class);
    target.refreshLayoutHistory = Utils.findRequiredViewAsType(source, R.id.refresh_layout_history, "field 'refreshLayoutHistory'", SwipeRefreshLayout.class);
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recycler_list_history, "field 'recyclerViewHistory'", RecyclerView.class);
    target.linWorkStatus = Utils.findRequiredViewAsType(source, R.id.lin_work_status, "field 'linWorkStatus'", LinearLayout.class);
    // Bound as an ImageView, so the fragment's field and the layout view must both be of that
    // type.
    target.iconTxt_status = Utils.findRequiredViewAsType(source, R.id.iconTxt_status, "field 'iconTxt_status'", ImageView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
    // txtMaxAccessDesc is bound to the id txt_mac_access_desc, and txtQueueCount two lines below
    // to txt_waiting_count. Field and id names differ, so each pair must be renamed together.
    target.txtMaxAccessDesc = Utils.findRequiredViewAsType(source, R.id.txt_mac_access_desc, "field 'txtMaxAccessDesc'", TextView.class);
    target.txtMaxCount = Utils.findRequiredViewAsType(source, R.id.txt_max_count, "field 'txtMaxCount'", TextView.class);
    target.txtQueueCount = Utils.findRequiredViewAsType(source, R.id.txt_waiting_count, "field 'txtQueueCount'", TextView.class);
    target.linConversation = Utils.findRequiredViewAsType(source, R.id.lin_conversation, "field 'linConversation'", LinearLayout.class);
    target.linAccess = Utils.findRequiredViewAsType(source, R.id.lin_access_count, "field 'linAccess'", LinearLayout.class);
    target.linQueue = Utils.findRequiredViewAsType(source, R.id.lin_queue, "field 'linQueue'", LinearLayout.class);
    target.txtSetting = Utils.findRequiredViewAsType(source, R.id.iconTxt_setting, "field 'txtSetting'", IconFontTextView.class);
    target.clStopReceive = Utils.findRequiredViewAsType(source, R.id.cl_stop_receive, "field 'clStopReceive'", ConstraintLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'rlHeader'", RelativeLayout.class);
    target.rlPcOnline = Utils.findRequiredViewAsType(source, R.id.rlPcOnline, "field 'rlPcOnline'", RelativeLayout.class);
    target.tvNotCustomerError = Utils.findRequiredViewAsType(source, R.id.tvNotCustomerError, "field 'tvNotCustomerError'", TextView.class);
    target.tvNotCustomerError1 = Utils.findRequiredViewAsType(source, R.id.tvNotCustomerError1, "field 'tvNotCustomerError1'", TextView.class);
    // rlNotCustomerError maps to the id rlNotCustomer, another case where field and id names
    // differ.
    target.rlNotCustomerError = Utils.findRequiredViewAsType(source, R.id.rlNotCustomer, "field 'rlNotCustomerError'", RelativeLayout.class);
    target.tvNoCurrentSessions = Utils.findRequiredViewAsType(source, R.id.tv_no_current_sessions, "field 'tvNoCurrentSessions'", TextView.class);
    target.tvNoHistorySessions = Utils.findRequiredViewAsType(source, R.id.tv_no_history_sessions, "field 'tvNoHistorySessions'", TextView.class);
    // The search icon is bound only for its click. The fragment's onClick receives the clicked
    // view as its argument.
    view = Utils.findRequiredView(source, R.id.iconTxt_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind fails at the check above.
    this.target = null;

    target.rlSessionTabs = null;
    target.tabCurrentSessions = null;
    target.tabHistorySessions = null;
    target.lineCurrentSessions = null;
    target.lineHistorySessions = null;
    target.tvCurrentSessions = null;
    target.tvHistorySessions = null;
    target.llCurrentSessions = null;
    target.llHistorySessions = null;
    target.rlOrderNotice = null;
    target.txtUnReadCount = null;
    target.refreshLayoutCurrent = null;
    target.recyclerViewCurrent = null;
    target.refreshLayoutHistory = null;
    target.recyclerViewHistory = null;
    target.linWorkStatus = null;
    target.iconTxt_status = null;
    target.txtStatus = null;
    target.txtMaxAccessDesc = null;
    target.txtMaxCount = null;
    target.txtQueueCount = null;
    target.linConversation = null;
    target.linAccess = null;
    target.linQueue = null;
    target.txtSetting = null;
    target.clStopReceive = null;
    target.rlHeader = null;
    target.rlPcOnline = null;
    target.tvNotCustomerError = null;
    target.tvNotCustomerError1 = null;
    target.rlNotCustomerError = null;
    target.tvNoCurrentSessions = null;
    target.tvNoHistorySessions = null;

    // Each listener is removed before its held view is released, so no view keeps a path back into
    // the fragment after unbind.
    currentTabView.setOnClickListener(null);
    currentTabView = null;
    historyTabView.setOnClickListener(null);
    historyTabView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
