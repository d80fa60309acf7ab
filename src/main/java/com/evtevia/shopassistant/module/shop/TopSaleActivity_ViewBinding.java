/*
 * Connects TopSaleActivity to its layout: the constructor looks up the three label TextViews,
 * failing if any is missing or of the wrong type, and wires the select_dates view to selectDate
 * through a debouncing click listener. unbind reverses this by clearing the fields and the
 * listener, and a second call throws IllegalStateException because target is already null.
 */
package com.evtevia.shopassistant.module.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

public class TopSaleActivity_ViewBinding implements Unbinder {
    private TopSaleActivity target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View selectDateView;

    @UiThread
    public TopSaleActivity_ViewBinding(TopSaleActivity target,
                                       View source) {
        this.target = target;

        target.tvTitleLabel = Utils.findRequiredViewAsType(source, R.id.top_title_label, "field 'tvTitleLabel'", TextView.class);
        target.tvCountLabel = Utils.findRequiredViewAsType(source, R.id.top_sale_label, "field 'tvCountLabel'", TextView.class);
        target.tvDateLabel = Utils.findRequiredViewAsType(source, R.id.select_dates_label, "field 'tvDateLabel'", TextView.class);

        selectDateView = Utils.findRequiredView(source, R.id.select_dates, "method 'selectDate'");
        selectDateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectDate();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TopSaleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleLabel = null;
        target.tvCountLabel = null;
        target.tvDateLabel = null;

        selectDateView.setOnClickListener(null);
        selectDateView = null;
    }
}
