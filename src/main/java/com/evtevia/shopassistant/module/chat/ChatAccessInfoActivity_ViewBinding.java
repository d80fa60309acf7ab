/*
 * Fills each view field of ChatAccessInfoActivity from a source view and wires the two send
 * buttons to sendGoods and sendOrder. unbind clears the fields and detaches those listeners. Every
 * lookup is required, so a layout missing any of these ids fails during construction rather than
 * later. The instance holds the activity in target until unbind, which may run only once.
 */
package com.evtevia.shopassistant.module.chat;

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

public class ChatAccessInfoActivity_ViewBinding implements Unbinder {
  private ChatAccessInfoActivity target;

  /**
   * Kept so unbind can remove the listener from the send-goods view after the activity's field has
   * been cleared.
   */
  private View sendGoodsView;

  /**
   * Serves the same purpose for the send-order view.
   */
  private View sendOrderView;

  @UiThread
  public ChatAccessInfoActivity_ViewBinding(final ChatAccessInfoActivity target, View source) {
    this.target = target;

    View view;
    // The txtCreateTime id feeds the txtAccessTime field, so the field name and the view id
    // differ.
    target.txtAccessTime = Utils.findRequiredViewAsType(source, R.id.txtCreateTime, "field 'txtAccessTime'", TextView.class);
    target.txtChannel = Utils.findRequiredViewAsType(source, R.id.txtChannel, "field 'txtChannel'", TextView.class);
    target.txtSource = Utils.findRequiredViewAsType(source, R.id.txtSource, "field 'txtSource'", TextView.class);
    target.relGoods = Utils.findRequiredViewAsType(source, R.id.rel_goods, "field 'relGoods'", RelativeLayout.class);
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'imgGoods'", ImageView.class);
    target.txtGoodsTitle = Utils.findRequiredViewAsType(source, R.id.txt_goods_title, "field 'txtGoodsTitle'", TextView.class);
    target.txtGoodsPrice = Utils.findRequiredViewAsType(source, R.id.txt_goods_price, "field 'txtGoodsPrice'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    target.txtUserLevel = Utils.findRequiredViewAsType(source, R.id.txt_user_level, "field 'txtUserLevel'", TextView.class);
    target.txtUserDetail = Utils.findRequiredViewAsType(source, R.id.txt_user_detail, "field 'txtUserDetail'", TextView.class);
    // One lookup serves both the txtSendGoods field and the click handler: the view is cast for
    // the field and kept uncast in sendGoodsView.
    view = Utils.findRequiredView(source, R.id.txt_send_goods, "field 'txtSendGoods' and method 'sendGoods'");
    target.txtSendGoods = Utils.castView(view, R.id.txt_send_goods, "field 'txtSendGoods'", TextView.class);
    sendGoodsView = view;
    // Debouncing keeps a quick double tap from calling sendGoods twice; sendGoods also returns
    // early while accessInfo is null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendGoods(v);
      }
    });
    target.linPage = Utils.findRequiredViewAsType(source, R.id.linPage, "field 'linPage'", LinearLayout.class);
    target.txtPage = Utils.findRequiredViewAsType(source, R.id.txtPage, "field 'txtPage'", TextView.class);
    target.txtMerch = Utils.findRequiredViewAsType(source, R.id.txtMerch, "field 'txtMerch'", TextView.class);
    target.txtMerchName = Utils.findRequiredViewAsType(source, R.id.txtMerchName, "field 'txtMerchName'", TextView.class);
    target.relOrder = Utils.findRequiredViewAsType(source, R.id.rel_order, "field 'relOrder'", RelativeLayout.class);
    target.txtOrderNo = Utils.findRequiredViewAsType(source, R.id.txt_order_no, "field 'txtOrderNo'", TextView.class);
    // Follows the same pattern as send-goods, routing clicks to sendOrder.
    view = Utils.findRequiredView(source, R.id.txt_send_order, "field 'txtSendOrder' and method 'sendOrder'");
    target.txtSendOrder = Utils.castView(view, R.id.txt_send_order, "field 'txtSendOrder'", TextView.class);
    sendOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendOrder(v);
      }
    });
    // The RecyclerView is bound last; showAccessInfo later attaches the order goods adapter to it.
    target.rvOrderGoodsInfo = Utils.findRequiredViewAsType(source, R.id.rvOrderGoodsInfo, "field 'rvOrderGoodsInfo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAccessInfoActivity target = this.target;
    // Fails fast on a second call instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty view fields are set to null, so the activity no longer refers to these views.
    target.txtAccessTime = null;
    target.txtChannel = null;
    target.txtSource = null;
    target.relGoods = null;
    target.imgGoods = null;
    target.txtGoodsTitle = null;
    target.txtGoodsPrice = null;
    target.imgAvatar = null;
    target.txtUserName = null;
    target.txtUserLevel = null;
    target.txtUserDetail = null;
    target.txtSendGoods = null;
    target.linPage = null;
    target.txtPage = null;
    target.txtMerch = null;
    target.txtMerchName = null;
    target.relOrder = null;
    target.txtOrderNo = null;
    target.txtSendOrder = null;
    target.rvOrderGoodsInfo = null;

    // Listeners are removed through the saved views, since the matching fields on target are
    // already null.
    sendGoodsView.setOnClickListener(null);
    sendGoodsView = null;
    sendOrderView.setOnClickListener(null);
    sendOrderView = null;
  }
}
