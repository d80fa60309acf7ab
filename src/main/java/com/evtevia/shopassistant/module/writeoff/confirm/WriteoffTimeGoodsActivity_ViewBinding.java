/*
 * Connects each @BindView field of the activity to its view inside a source view, and sends clicks
 * on the submit view to submit(). The constructor fills every field and attaches the listener;
 * unbind() reverses both steps. The target reference is the only state that records whether
 * binding is still in force, and that lets unbind() be called only once.
 */
package com.evtevia.shopassistant.module.writeoff.confirm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class WriteoffTimeGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind(); null means the bindings are
     * already cleared.
     */
    private WriteoffTimeGoodsActivity target;

    /**
     * Kept so unbind() can detach the click listener, which holds a reference to the activity.
     */
    private View submitView;

    /**
     * Each lookup treats its id as required and casts the view to the field's type. The text
     * argument names the field, so the library's error shows which binding failed when an id is
     * absent or has another type.
     */
    @UiThread
    public WriteoffTimeGoodsActivity_ViewBinding(final WriteoffTimeGoodsActivity target, View source) {
        this.target = target;

        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderNo'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvOrderFrom = Utils.findRequiredViewAsType(source, R.id.tv_order_from, "field 'tvOrderFrom'", TextView.class);
        target.ivOrderSource = Utils.findRequiredViewAsType(source, R.id.iv_order_from, "field 'ivOrderSource'", ImageView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        target.tvOrderPayType = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_type, "field 'tvOrderPayType'", TextView.class);
        target.llOrderPayType = Utils.findRequiredViewAsType(source, R.id.ll_order_pay_type, "field 'llOrderPayType'", LinearLayout.class);
        target.tvOrderStore = Utils.findRequiredViewAsType(source, R.id.tv_order_store, "field 'tvOrderStore'", TextView.class);
        target.ivOrderPayType = Utils.findRequiredViewAsType(source, R.id.iv_order_pay_type, "field 'ivOrderPayType'", ImageView.class);
        target.tvOrderEffectiveTime = Utils.findRequiredViewAsType(source, R.id.tv_order_effective_time, "field 'tvOrderEffectiveTime'", TextView.class);
        target.tvOrderOriginalTimes = Utils.findRequiredViewAsType(source, R.id.tv_order_original_times, "field 'tvOrderOriginalTimes'", TextView.class);
        target.llUsedTimes = Utils.findRequiredViewAsType(source, R.id.ll_used_times, "field 'llUsedTimes'", LinearLayout.class);
        target.tvOrderUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_order_used_times, "field 'tvOrderUsedTime'", TextView.class);
        target.llLastTime = Utils.findRequiredViewAsType(source, R.id.ll_last_time, "field 'llLastTime'", LinearLayout.class);
        target.tvOrderLastTime = Utils.findRequiredViewAsType(source, R.id.tv_order_last_time, "field 'tvOrderLastTime'", TextView.class);
        target.llCycleTimeType = Utils.findRequiredViewAsType(source, R.id.ll_cycle_time_type, "field 'llCycleTimeType'", LinearLayout.class);
        target.tvOrderCycleTimeType = Utils.findRequiredViewAsType(source, R.id.tv_order_cycle_time_type, "field 'tvOrderCycleTimeType'", TextView.class);
        target.llTimes = Utils.findRequiredViewAsType(source, R.id.ll_times, "field 'llTimes'", LinearLayout.class);
        target.tvOrderTimes = Utils.findRequiredViewAsType(source, R.id.tv_order_times, "field 'tvOrderTimes'", TextView.class);
        target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvGoodsOption = Utils.findRequiredViewAsType(source, R.id.tv_goods_option, "field 'tvGoodsOption'", TextView.class);
        target.etTimes = Utils.findRequiredViewAsType(source, R.id.et_times, "field 'etTimes'", TextView.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", TextView.class);
        View view;
        // The submit view is found once and used for both the tvSubmit field and the click
        // handler, so its description names both.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", EnableButton.class);
        submitView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so one tap calls submit() once
        // rather than starting several write-off requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit(v);
            }
        });
        target.tvCanWriteoff = Utils.findRequiredViewAsType(source, R.id.tv_can_write_off, "field 'tvCanWriteoff'", TextView.class);
    }

    /**
     * Clearing this.target before the fields means any later call sees null and throws, not
     * running the clearing a second time.
     */
    @Override
    @CallSuper
    public void unbind() {
        WriteoffTimeGoodsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the activity's references to its views once the bindings are
        // cleared.
        target.rlRoot = null;
        target.tvOrderNo = null;
        target.tvOrderStatus = null;
        target.tvOrderFrom = null;
        target.ivOrderSource = null;
        target.tvOrderType = null;
        target.tvOrderPayType = null;
        target.llOrderPayType = null;
        target.tvOrderStore = null;
        target.ivOrderPayType = null;
        target.tvOrderEffectiveTime = null;
        target.tvOrderOriginalTimes = null;
        target.llUsedTimes = null;
        target.tvOrderUsedTime = null;
        target.llLastTime = null;
        target.tvOrderLastTime = null;
        target.llCycleTimeType = null;
        target.tvOrderCycleTimeType = null;
        target.llTimes = null;
        target.tvOrderTimes = null;
        target.ivGoods = null;
        target.tvGoodsName = null;
        target.tvGoodsOption = null;
        target.etTimes = null;
        target.etRemark = null;
        target.tvSubmit = null;
        target.tvCanWriteoff = null;

        // The listener captured target, so it is removed before the stored view is released.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
