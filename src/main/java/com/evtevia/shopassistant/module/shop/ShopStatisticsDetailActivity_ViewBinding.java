/*
 * Binds the nine view fields of ShopStatisticsDetailActivity from its layout and sends taps on the
 * select_dates view to selectDates() through a debounced listener. The select_dates view has no
 * field on the target, so it is kept in selectDatesView only for unbind(). unbind() nulls the
 * target's fields, detaches that listener and marks the binding cleared; a second call throws
 * IllegalStateException.
 */
package com.evtevia.shopassistant.module.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

import lecho.lib.hellocharts.view.LineChartView;

public class ShopStatisticsDetailActivity_ViewBinding implements Unbinder {
    private ShopStatisticsDetailActivity target;

    private View selectDatesView;

    /**
     * Each lookup throws if its id is missing from source or the view has another class, so a bind
     * that completes leaves none of these fields null.
     */
    @UiThread
    public ShopStatisticsDetailActivity_ViewBinding(final ShopStatisticsDetailActivity target, View source) {
        this.target = target;

        target.relTotal = Utils.findRequiredViewAsType(source, R.id.relTotal, "field 'relTotal'", LinearLayout.class);
        target.txtTotalNumCount = Utils.findRequiredViewAsType(source, R.id.txt_total_number_count, "field 'txtTotalNumCount'", TextView.class);
        target.tvNumberLabel = Utils.findRequiredViewAsType(source, R.id.number_label, "field 'tvNumberLabel'", TextView.class);
        target.tvNumberCount = Utils.findRequiredViewAsType(source, R.id.number_count, "field 'tvNumberCount'", TextView.class);
        target.tvDateLabel = Utils.findRequiredViewAsType(source, R.id.select_dates_label, "field 'tvDateLabel'", TextView.class);
        target.tvCoundLabel = Utils.findRequiredViewAsType(source, R.id.number_count_label, "field 'tvCoundLabel'", TextView.class);
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_shop_number, "field 'rvData'", RecyclerView.class);
        target.chartView = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'chartView'", LineChartView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.select_dates, "method 'selectDates'");
        selectDatesView = view;
        // The debounced listener drops further taps until the main thread has handled the current
        // one, so a quick double tap opens the date picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectDates();
            }
        });
    }

    /**
     * Clears the target reference first, so a repeated call hits the IllegalStateException. The
     * listener is detached because it captures the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopStatisticsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relTotal = null;
        target.txtTotalNumCount = null;
        target.tvNumberLabel = null;
        target.tvNumberCount = null;
        target.tvDateLabel = null;
        target.tvCoundLabel = null;
        target.rvData = null;
        target.chartView = null;
        target.refreshLayout = null;

        selectDatesView.setOnClickListener(null);
        selectDatesView = null;
    }
}
