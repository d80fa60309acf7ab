/*
 * Butter Knife binding for WriteoffOrderConfirmActivity. Each annotated field is filled by looking
 * up its ID in source and casting the view to the field's type. Every lookup is required, so a
 * layout that lacks one of these IDs, or holds a view of another class there, makes binding throw
 * instead of leaving a null field. The recycler_list view and both adapters are not handled here;
 * the activity finds that view itself in findViews. After unbind() the target reference is null,
 * which is how a second call is detected.
 */
package com.evtevia.shopassistant.module.writeoff.confirm;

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
import com.evtevia.shopassistant.weight.EnableButton;

/**
 * Binds the activity's views to its fields and routes clicks on tv_submit to submit(). unbind() undoes
 * both.
 */
public class WriteoffOrderConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); a null here tells unbind() that the bindings were
     * already cleared.
     */
    private WriteoffOrderConfirmActivity target;
    /**
     * The tv_submit view, held so unbind() can remove its click listener.
     */
    private View submitView;

    @UiThread
    public WriteoffOrderConfirmActivity_ViewBinding(final WriteoffOrderConfirmActivity target, View source) {
        this.target = target;
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.tvChangePrice = Utils.findRequiredViewAsType(source, R.id.tv_change_price, "field 'tvChangePrice'", TextView.class);
        target.rlChangePrice = Utils.findRequiredViewAsType(source, R.id.rl_change_price, "field 'rlChangePrice'", RelativeLayout.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderNo'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        target.tvOrderFrom = Utils.findRequiredViewAsType(source, R.id.tv_order_from, "field 'tvOrderFrom'", TextView.class);
        target.ivOrderSource = Utils.findRequiredViewAsType(source, R.id.iv_order_from, "field 'ivOrderSource'", ImageView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvOrderPayType = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_type, "field 'tvOrderPayType'", TextView.class);
        target.ivOrderPayType = Utils.findRequiredViewAsType(source, R.id.iv_order_pay_type, "field 'ivOrderPayType'", ImageView.class);
        target.tvOrderPayTime = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'tvOrderPayTime'", TextView.class);
        target.llPayTime = Utils.findRequiredViewAsType(source, R.id.ll_pay_time, "field 'llPayTime'", LinearLayout.class);
        target.tvOrderAllprice = Utils.findRequiredViewAsType(source, R.id.tv_order_allprice, "field 'tvOrderAllprice'", TextView.class);
        target.tvOrderPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_payprice, "field 'tvOrderPayPrice'", TextView.class);
        target.rvOrderGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvOrderGoods'", RecyclerView.class);
        target.tvOrderBuyerName = Utils.findRequiredViewAsType(source, R.id.tv_order_buyer_name, "field 'tvOrderBuyerName'", TextView.class);
        target.tvOrderBuyerMobile = Utils.findRequiredViewAsType(source, R.id.tv_order_buyer_mobile, "field 'tvOrderBuyerMobile'", TextView.class);
        target.tvOrderBuyerRemark = Utils.findRequiredViewAsType(source, R.id.tv_order_buyer_remark, "field 'tvOrderBuyerRemark'", TextView.class);
        target.tvOrderBuyerSendTime = Utils.findRequiredViewAsType(source, R.id.tv_order_send_time, "field 'tvOrderBuyerSendTime'", TextView.class);
        target.rlDispatchPrice = Utils.findRequiredViewAsType(source, R.id.rl_dispatch_price, "field 'rlDispatchPrice'", RelativeLayout.class);
        target.tvDispatchPrice = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_price, "field 'tvDispatchPrice'", TextView.class);
        target.rvExtraPricePackage = Utils.findRequiredViewAsType(source, R.id.rv_extra_price_package, "field 'rvExtraPricePackage'", RecyclerView.class);
        target.llAddressInfo = Utils.findRequiredViewAsType(source, R.id.ll_address_info, "field 'llAddressInfo'", LinearLayout.class);
        target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", TextView.class);
        target.tvWorkingTime = Utils.findRequiredViewAsType(source, R.id.tv_working_time, "field 'tvWorkingTime'", TextView.class);
        target.ivtvIcon = Utils.findRequiredViewAsType(source, R.id.iftv_icon, "field 'ivtvIcon'", TextView.class);
        target.llBookingInfo = Utils.findRequiredViewAsType(source, R.id.ll_booking_info, "field 'llBookingInfo'", LinearLayout.class);
        // One view serves as both the tvSubmit field and the click source. It is kept in
        // submitView so unbind() can detach the listener.
        View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
        // The same view is cast to EnableButton for the field, while the plain View reference is
        // the one that receives the listener.
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", EnableButton.class);
        this.submitView = view;
        // DebouncingOnClickListener suppresses repeat clicks that arrive before it re-enables
        // itself on the main thread, so a quick double tap does not run submit() twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the package-private submit(), which this class can reach because it shares
                // the activity's package.
                target.submit(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the target's fields are.
        WriteoffOrderConfirmActivity target = this.target;
        if (target == null) {
            // unbind() works once; a second call fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling each bound field drops the activity's references to these views, so any later
        // use of them sees null.
        target.rlRoot = null;
        target.tvChangePrice = null;
        target.rlChangePrice = null;
        target.tvOrderNo = null;
        target.tvOrderStatus = null;
        target.tvOrderType = null;
        target.tvOrderFrom = null;
        target.ivOrderSource = null;
        target.tvOrderTime = null;
        target.tvOrderPayType = null;
        target.ivOrderPayType = null;
        target.tvOrderPayTime = null;
        target.llPayTime = null;
        target.tvOrderAllprice = null;
        target.tvOrderPayPrice = null;
        target.rvOrderGoods = null;
        target.tvOrderBuyerName = null;
        target.tvOrderBuyerMobile = null;
        target.tvOrderBuyerRemark = null;
        target.tvOrderBuyerSendTime = null;
        target.rlDispatchPrice = null;
        target.tvDispatchPrice = null;
        target.rvExtraPricePackage = null;
        target.llAddressInfo = null;
        target.tvAddressName = null;
        target.tvAddressDetail = null;
        target.tvWorkingTime = null;
        target.ivtvIcon = null;
        target.llBookingInfo = null;
        // tvSubmit is cleared like the rest, but its listener is removed through submitView below.
        target.tvSubmit = null;
        // Removing the listener stops later clicks on the view from calling into the activity;
        // submitView is then cleared as well.
        this.submitView.setOnClickListener(null);
        this.submitView = null;
    }
}
