/*
 * Wires NavIndexFragment to its layout. The constructor looks up each view field in source by id
 * and stores it on the fragment. It then finds ten click targets and attaches listeners that call
 * the fragment's handlers. Field lookups and click lookups are made separately, so one id can be
 * both a field and a click target, as ll_switch_shop, tv_facepay and others are. unbind undoes all
 * of this: it nulls the fragment's view fields, removes each click listener and drops its own
 * references. It may be called only once per binding.
 */
package com.evtevia.shopassistant.module.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.flyco.tablayout.SegmentTabLayout;
import com.zhy.view.flowlayout.FlowLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

/**
 * Binds NavIndexFragment's views and the clicks of its shop switch, shortcut buttons and order rows.
 */
public class NavIndexFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null target marks the binding as already released.
   */
  private NavIndexFragment target;

  /**
   * Holds the ten views given listeners, so unbind can detach exactly those. Its size must match
   * the number of click bindings.
   */
  private View[] clickViews;

  @UiThread
  public NavIndexFragment_ViewBinding(final NavIndexFragment target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field in the message, when the id is missing from
    // source or the view is not the stated type.
    target.tvFacepay = Utils.findRequiredViewAsType(source, R.id.tv_facepay, "field 'tvFacepay'", TextView.class);
    target.llcNotice = Utils.findRequiredViewAsType(source, R.id.llc_notice, "field 'llcNotice'", LinearLayoutCompat.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvNoticeDate = Utils.findRequiredViewAsType(source, R.id.tv_notice_date, "field 'tvNoticeDate'", TextView.class);
    target.tvStoreTag = Utils.findRequiredViewAsType(source, R.id.tv_store_tag, "field 'tvStoreTag'", TextView.class);
    // This view is also a click target below; the field and the listener are bound independently.
    target.llSwitchShop = Utils.findRequiredViewAsType(source, R.id.ll_switch_shop, "field 'llSwitchShop'", LinearLayout.class);
    target.tvShopTag = Utils.findRequiredViewAsType(source, R.id.tv_shop_tag, "field 'tvShopTag'", TextView.class);
    target.tvSwitchShop = Utils.findRequiredViewAsType(source, R.id.tv_switch_shop, "field 'tvSwitchShop'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.rlMsgCenter = Utils.findRequiredViewAsType(source, R.id.rl_msg_center, "field 'rlMsgCenter'", RelativeLayout.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice, "field 'rlNotice'", RelativeLayout.class);
    target.rlExpireDays = Utils.findRequiredViewAsType(source, R.id.rl_expire_days, "field 'rlExpireDays'", RelativeLayout.class);
    target.tvExpireDays = Utils.findRequiredViewAsType(source, R.id.tv_expire_days, "field 'tvExpireDays'", TextView.class);
    target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tvMember'", TextView.class);
    target.tvWriteoff = Utils.findRequiredViewAsType(source, R.id.tv_writeoff, "field 'tvWriteoff'", TextView.class);
    target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.tabDateSelect = Utils.findRequiredViewAsType(source, R.id.tab_date_select, "field 'tabDateSelect'", SegmentTabLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvAmount'", TextView.class);
    target.tvPayOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_pay_order_num, "field 'tvPayOrderNum'", TextView.class);
    target.tvPayGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_pay_goods_num, "field 'tvPayGoodsNum'", TextView.class);
    target.tvPayMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_pay_member_num, "field 'tvPayMemberNum'", TextView.class);
    target.viewNotifyUnreadRed = Utils.findRequiredViewAsType(source, R.id.view_notify_unread_red, "field 'viewNotifyUnreadRed'", View.class);
    target.tvNoSendOrder = Utils.findRequiredViewAsType(source, R.id.tv_no_send_order, "field 'tvNoSendOrder'", TextView.class);
    target.tvNoPayOrder = Utils.findRequiredViewAsType(source, R.id.tv_no_pay_order, "field 'tvNoPayOrder'", TextView.class);
    target.tvRefundOrder = Utils.findRequiredViewAsType(source, R.id.tv_refund_order, "field 'tvRefundOrder'", TextView.class);
    // The fragment receives the layout itself; the shortcut buttons inside it are not bound here.
    target.flButtons = Utils.findRequiredViewAsType(source, R.id.fl_buttons, "field 'flButtons'", FlowLayout.class);
    // Ten slots, indexes 0 to 9, one per click binding that follows.
    clickViews = new View[10];
    clickViews[0] = Utils.findRequiredView(source, R.id.ll_switch_shop, "method 'switchShop'");
    // The Butter Knife debouncing listener drops repeated clicks that arrive before the previous
    // one has settled, so a double tap runs switchShop once.
    clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchShop();
      }
    });
    clickViews[1] = Utils.findRequiredView(source, R.id.tv_facepay, "method 'toFacePay'");
    clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFacePay();
      }
    });
    clickViews[2] = Utils.findRequiredView(source, R.id.tv_member, "method 'toMember'");
    clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Handlers that take a View get the clicked view, p0. The handlers without a parameter
        // ignore it.
        target.toMember(p0);
      }
    });
    clickViews[3] = Utils.findRequiredView(source, R.id.rl_msg_center, "method 'toMsgCenter'");
    clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMsgCenter();
      }
    });
    clickViews[4] = Utils.findRequiredView(source, R.id.tv_writeoff, "method 'toWriteoff'");
    clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWriteoff(p0);
      }
    });
    clickViews[5] = Utils.findRequiredView(source, R.id.rl_notice, "method 'toNotice'");
    clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNotice(p0);
      }
    });
    clickViews[6] = Utils.findRequiredView(source, R.id.tv_statistics, "method 'toStatistics'");
    clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStatistics();
      }
    });
    // Both order rows, the waiting-to-send row here and the pay row below, call toOrder. The
    // fragment can tell them apart only by the view it receives.
    clickViews[7] = Utils.findRequiredView(source, R.id.ll_order_waitsend, "method 'toOrder'");
    clickViews[7].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrder(p0);
      }
    });
    // Found only as a click target; no field on the fragment holds this row.
    clickViews[8] = Utils.findRequiredView(source, R.id.ll_order_pay, "method 'toOrder'");
    clickViews[8].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrder(p0);
      }
    });
    // Same id as the tvRefundOrder field, so this text view both shows the refund count and opens
    // the refund orders.
    clickViews[9] = Utils.findRequiredView(source, R.id.tv_refund_order, "method 'toRefundOrder'");
    clickViews[9].setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRefundOrder(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final NavIndexFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer refers to the fragment even
    // if a later step throws.
    this.target = null;

    target.tvFacepay = null;
    target.llcNotice = null;
    target.tvNotice = null;
    target.tvNoticeDate = null;
    target.tvStoreTag = null;
    target.llSwitchShop = null;
    target.tvShopTag = null;
    target.tvSwitchShop = null;
    target.tvShopName = null;
    target.rlMsgCenter = null;
    target.rlNotice = null;
    target.rlExpireDays = null;
    target.tvExpireDays = null;
    target.tvMember = null;
    target.tvWriteoff = null;
    target.tvStatistics = null;
    target.mRefreshLayout = null;
    target.tabDateSelect = null;
    target.tvAmount = null;
    target.tvPayOrderNum = null;
    target.tvPayGoodsNum = null;
    target.tvPayMemberNum = null;
    target.viewNotifyUnreadRed = null;
    target.tvNoSendOrder = null;
    target.tvNoPayOrder = null;
    target.tvRefundOrder = null;
    target.flButtons = null;

    // Removes each listener so the views no longer hold the fragment through their click handlers.
    // Then the array itself is released.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
