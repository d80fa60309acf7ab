/*
 * Wires the order detail layout into an OrderDetailActivity. The constructor looks up every view
 * the activity uses inside the given source view and stores each one in the matching activity
 * field. It also attaches debounced click handlers to the two copy icons. Each lookup is required,
 * so a missing id or a view of another type stops binding with an exception that names the field.
 * The binding holds the activity until unbind runs once; after that the activity's fields are null
 * and the copy icons no longer call back into it.
 */
package com.evtevia.shopassistant.module.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as already
   * released, which is how a second unbind call is detected.
   */
  private OrderDetailActivity target;

  /**
   * Held only so unbind can detach the click listener. Neither copy icon is stored in an activity
   * field.
   */
  private View orderNoCopyView;
  private View takerAddressCopyView;

  /**
   * Must run on the main thread because it touches views. Lookups run in the order written, so the
   * first absent id is the one reported, and fields assigned before a failing lookup stay set.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // The third argument only feeds the error message. If R.id.rl_root is missing or is not a
    // RelativeLayout, findRequiredViewAsType throws, and the text names rlRoot so the failing
    // field can be traced.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvOrderStatusText = Utils.findRequiredViewAsType(source, R.id.tv_order_status_text, "field 'tvOrderStatusText'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.ivOrderStatus = Utils.findRequiredViewAsType(source, R.id.iv_order_status, "field 'ivOrderStatus'", ImageView.class);
    // The field name and the layout id differ here: tvOrderNo is filled from R.id.tv_order_code,
    // so renaming either side means editing this line.
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderNo'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
    target.tvOrderFrom = Utils.findRequiredViewAsType(source, R.id.tv_order_from, "field 'tvOrderFrom'", TextView.class);
    target.ivOrderSource = Utils.findRequiredViewAsType(source,R.id.iv_order_source, "field 'ivOrderSource'", ImageView.class);
    target.tvOrderPayType = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_type, "field 'tvOrderPayType'", TextView.class);
    // Many rows are bound twice, once as a container LinearLayout and once as the TextView or
    // ImageView inside it. For example, llOrderPayType pairs with tvOrderPayType and
    // ivOrderPayType, and both handles must exist in the same layout.
    target.llOrderPayType = Utils.findRequiredViewAsType(source, R.id.ll_order_pay_type, "field 'llOrderPayType'", LinearLayout.class);
    target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_order_store_name, "field 'tvStoreName'", TextView.class);
    target.llSelfMentionInfo = Utils.findRequiredViewAsType(source, R.id.ll_self_mention_info, "field 'llSelfMentionInfo'", LinearLayout.class);
    target.tvSelfMentionInfoName = Utils.findRequiredViewAsType(source, R.id.tv_self_mention_info_name, "field 'tvSelfMentionInfoName'", TextView.class);
    target.ivOrderPayType = Utils.findRequiredViewAsType(source, R.id.iv_order_pay_type, "field 'ivOrderPayType'", ImageView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderPayTime = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'tvOrderPayTime'", TextView.class);
    target.tvOrderTakeTime = Utils.findRequiredViewAsType(source, R.id.tv_order_take_time, "field 'tvOrderTakeTime'", TextView.class);
    target.tvOrderBuyerName = Utils.findRequiredViewAsType(source, R.id.tv_order_buyername, "field 'tvOrderBuyerName'", TextView.class);
    target.tvOrderBuyerRemarks = Utils.findRequiredViewAsType(source, R.id.tv_order_buyer_remark, "field 'tvOrderBuyerRemarks'", TextView.class);
    target.tvOrderBuyerSendTime = Utils.findRequiredViewAsType(source, R.id.tv_order_send_time, "field 'tvOrderBuyerSendTime'", TextView.class);
    target.tvOrderSendType = Utils.findRequiredViewAsType(source, R.id.tv_order_send_type, "field 'tvOrderSendType'", TextView.class);
    target.llOrderSendType = Utils.findRequiredViewAsType(source, R.id.ll_order_send_type, "field 'llOrderSendType'", LinearLayout.class);
    target.tvOrderTakerName = Utils.findRequiredViewAsType(source, R.id.tv_order_taker_name, "field 'tvOrderTakerName'", TextView.class);
    target.tvOrderTakerAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_taker_address, "field 'tvOrderTakerAddress'", TextView.class);
    target.tvOrderTakerMobile = Utils.findRequiredViewAsType(source, R.id.tv_order_taker_mobile, "field 'tvOrderTakerMobile'", TextView.class);
    target.llOrderTakerName = Utils.findRequiredViewAsType(source, R.id.ll_order_taker_name, "field 'llOrderTakerName'", LinearLayout.class);
    target.llOrderTakerAddress = Utils.findRequiredViewAsType(source, R.id.ll_order_taker_address, "field 'llOrderTakerAddress'", LinearLayout.class);
    target.llOrderTakerMobile = Utils.findRequiredViewAsType(source, R.id.ll_order_taker_mobile, "field 'llOrderTakerMobile'", LinearLayout.class);
    // The commission block binds three label and amount pairs, one, two and three, by fixed ids.
    // Because every lookup is required, the layout must define all seven views.
    target.linCommissionInfo = Utils.findRequiredViewAsType(source, R.id.lin_commission_info, "field 'linCommissionInfo'", LinearLayout.class);
    target.tvOrderCommissionStatus = Utils.findRequiredViewAsType(source,R.id.tv_order_commission_status,"field 'tvOrderCommissionStatus'",TextView.class);
    target.tvOrderCommissionOne = Utils.findRequiredViewAsType(source, R.id.tv_order_commission_one, "field 'tvOrderCommissionOne'", TextView.class);
    target.tvCommissionOneAmount = Utils.findRequiredViewAsType(source, R.id.tv_commission_one_amount, "field 'tvCommissionOneAmount'", TextView.class);
    target.tvOrderCommissionTwo = Utils.findRequiredViewAsType(source, R.id.tv_order_commission_two, "field 'tvOrderCommissionTwo'", TextView.class);
    target.tvCommissionTwoAmount = Utils.findRequiredViewAsType(source, R.id.tv_commission_two_amount, "field 'tvCommissionTwoAmount'", TextView.class);
    target.tvOrderCommissionThree = Utils.findRequiredViewAsType(source, R.id.tv_order_commission_three, "field 'tvOrderCommissionThree'", TextView.class);
    target.tvCommissionThreeAmount = Utils.findRequiredViewAsType(source, R.id.tv_commission_three_amount, "field 'tvCommissionThreeAmount'", TextView.class);
    // RecyclerViews are only located here; this binding sets no adapter or layout manager on them.
    target.rvPackage = Utils.findRequiredViewAsType(source, R.id.rv_package, "field 'rvPackage'", RecyclerView.class);
    target.rvOrderGoodsWaitSend = Utils.findRequiredViewAsType(source, R.id.rv_order_goods_waitsend, "field 'rvOrderGoodsWaitSend'", RecyclerView.class);
    target.tvOrderAllprice = Utils.findRequiredViewAsType(source, R.id.tv_order_allprice, "field 'tvOrderAllprice'", TextView.class);
    target.tvChangePrice = Utils.findRequiredViewAsType(source, R.id.tv_change_price, "field 'tvChangePrice'", TextView.class);
    target.tvOrderSendPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_sendprice, "field 'tvOrderSendPrice'", TextView.class);
    target.tvOrderPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_payprice, "field 'tvOrderPayPrice'", TextView.class);
    target.tvOrderRefundInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_refund_info, "field 'tvOrderRefundInfo'", TextView.class);
    target.llPayTime = Utils.findRequiredViewAsType(source, R.id.ll_pay_time, "field 'llPayTime'", LinearLayout.class);
    target.llTakeTime = Utils.findRequiredViewAsType(source, R.id.ll_take_time, "field 'llTakeTime'", LinearLayout.class);
    target.rlChangePrice = Utils.findRequiredViewAsType(source, R.id.rl_change_price, "field 'rlChangePrice'", RelativeLayout.class);
    target.llOrderMerch = Utils.findRequiredViewAsType(source, R.id.ll_order_merch, "field 'llOrderMerch'", LinearLayout.class);
    target.tvOrderMerchName = Utils.findRequiredViewAsType(source, R.id.tv_order_merch_name, "field 'tvOrderMerchName'", TextView.class);
    target.tvOrderMerchContact = Utils.findRequiredViewAsType(source, R.id.tv_order_merch_contact, "field 'tvOrderMerchContact'", TextView.class);
    target.tvOrderMerchTel = Utils.findRequiredViewAsType(source, R.id.tv_order_merch_tel, "field 'tvOrderMerchTel'", TextView.class);
    target.rvExtraPricePackage = Utils.findRequiredViewAsType(source, R.id.rv_extra_price_package, "field 'rvExtraPricePackage'", RecyclerView.class);
    target.llOrderBookingTime = Utils.findRequiredViewAsType(source, R.id.ll_order_booking_time, "field 'llOrderBookingTime'", LinearLayout.class);
    target.tvOrderBookingTime = Utils.findRequiredViewAsType(source, R.id.tv_order_booking_time, "field 'tvOrderBookingTime'", TextView.class);
    target.llBookingData = Utils.findRequiredViewAsType(source, R.id.ll_booking_data, "field 'llBookingData'", LinearLayout.class);
    target.llBookingCodes = Utils.findRequiredViewAsType(source, R.id.ll_booking_codes, "field 'llBookingCodes'", LinearLayout.class);
    target.rvBookingCodes = Utils.findRequiredViewAsType(source, R.id.rv_booking_codes, "field 'rvBookingCodes'", RecyclerView.class);
    target.rvAutoDeliveryContent = Utils.findRequiredViewAsType(source, R.id.rv_auto_delivery_content, "field 'rvAutoDeliveryContent'", RecyclerView.class);
    target.llOrderFormData = Utils.findRequiredViewAsType(source, R.id.ll_order_form_data, "field 'llOrderFormData'", LinearLayout.class);
    target.tvOrderFormDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_form_data_title, "field 'tvOrderFormDataTitle'", TextView.class);
    target.rvOrderFormData = Utils.findRequiredViewAsType(source, R.id.rv_order_form_data, "field 'rvOrderFormData'", RecyclerView.class);

    // Looked up without a cast because only the click is needed. The description names the handler
    // method, so a missing id points at handleCopyOrderNo.
    orderNoCopyView = Utils.findRequiredView(source, R.id.iv_orderno_copy, "method 'handleCopyOrderNo'");
    // After the first click, DebouncingOnClickListener ignores clicks until a runnable it posts
    // has run, so a quick double tap copies once. The anonymous listener captures target and keeps
    // the activity reachable through the view until unbind removes it.
    orderNoCopyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCopyOrderNo(v);
      }
    });
    // Same pattern as the order number icon, routing taps to handleCopyTakerAddress.
    takerAddressCopyView = Utils.findRequiredView(source, R.id.iv_taker_address_copy, "method 'handleCopyTakerAddress'");
    takerAddressCopyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCopyTakerAddress(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled right after the check so that a repeated call throws. The local copy
    // keeps the activity reachable for the clearing below.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views after unbind, and any later
    // read of these fields sees null. This list must match the constructor; a field bound there
    // but missing here stays set.
    target.rlRoot = null;
    target.tvOrderStatusText = null;
    target.tvOrderPrice = null;
    target.ivOrderStatus = null;
    target.tvOrderNo = null;
    target.tvOrderStatus = null;
    target.tvOrderType = null;
    target.tvOrderFrom = null;
    target.ivOrderSource=null;
    target.tvOrderPayType = null;
    target.llOrderPayType = null;
    target.llStore = null;
    target.tvStoreName = null;
    target.llSelfMentionInfo = null;
    target.tvSelfMentionInfoName = null;
    target.ivOrderPayType = null;
    target.tvOrderTime = null;
    target.tvOrderPayTime = null;
    target.tvOrderTakeTime = null;
    target.tvOrderBuyerName = null;
    target.tvOrderBuyerRemarks = null;
    target.tvOrderBuyerSendTime = null;
    target.tvOrderSendType = null;
    target.llOrderSendType = null;
    target.tvOrderTakerName = null;
    target.tvOrderTakerAddress = null;
    target.tvOrderTakerMobile = null;
    target.llOrderTakerName = null;
    target.llOrderTakerAddress = null;
    target.llOrderTakerMobile = null;
    target.linCommissionInfo = null;
    target.tvOrderCommissionStatus = null;
    target.tvOrderCommissionOne = null;
    target.tvCommissionOneAmount = null;
    target.tvOrderCommissionTwo = null;
    target.tvCommissionTwoAmount = null;
    target.tvOrderCommissionThree = null;
    target.tvCommissionThreeAmount = null;
    target.rvPackage = null;
    target.rvOrderGoodsWaitSend = null;
    target.tvOrderAllprice = null;
    target.tvChangePrice = null;
    target.tvOrderSendPrice = null;
    target.tvOrderPayPrice = null;
    target.tvOrderRefundInfo = null;
    target.llPayTime = null;
    target.llTakeTime = null;
    target.rlChangePrice = null;
    target.llOrderMerch = null;
    target.tvOrderMerchName = null;
    target.tvOrderMerchContact = null;
    target.tvOrderMerchTel = null;
    target.rvExtraPricePackage = null;
    target.llOrderBookingTime = null;
    target.tvOrderBookingTime = null;
    target.llBookingData = null;
    target.llBookingCodes = null;
    target.rvBookingCodes = null;
    target.rvAutoDeliveryContent = null;
    target.llOrderFormData = null;
    target.tvOrderFormDataTitle = null;
    target.rvOrderFormData = null;

    // Removing the listeners drops the anonymous objects that capture the activity, so taps no
    // longer reach handleCopyOrderNo or handleCopyTakerAddress. The view references are released
    // afterwards.
    orderNoCopyView.setOnClickListener(null);
    orderNoCopyView = null;
    takerAddressCopyView.setOnClickListener(null);
    takerAddressCopyView = null;
  }
}
