/*
 * Binds OrderChangePriceActivity's three view fields and the confirm click from a view tree, and
 * undoes both in unbind. A missing id or wrong view type fails the lookup, and the error message
 * names the field. The confirm click goes through a debouncing listener before calling
 * handleChangePrice.
 */
package com.evtevia.shopassistant.module.orders.changeprice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.weight.ClearWatcherEditText;

public class OrderChangePriceActivity_ViewBinding implements Unbinder {
    private OrderChangePriceActivity target;
    /**
     * Kept only so unbind can detach the click listener.
     */
    private View confirmView;

    @UiThread
    public OrderChangePriceActivity_ViewBinding(final OrderChangePriceActivity target, View source) {
        this.target = target;

        View view;
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'rvGoods'", RecyclerView.class);
        target.etDispatchPrice = Utils.findRequiredViewAsType(source, R.id.et_dispatch_price, "field 'etDispatchPrice'", ClearWatcherEditText.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'handleChangePrice'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleChangePrice(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderChangePriceActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGoods = null;
        target.etDispatchPrice = null;
        target.tvPayPrice = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
