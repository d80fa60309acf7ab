/*
 * Connects the views of ShopStatisticsActivity's layout to the activity's fields and click
 * handlers, and undoes that wiring in unbind(). The constructor looks up each view by id in the
 * given source view. It assigns the today and yesterday TextViews, the four line charts and the
 * SwipeRefreshLayout to the target. It then attaches debounced click listeners, so that a chart
 * and its matching pay row call the same detail method. Every view that gets a listener is also
 * kept in a private field, because unbind() needs those views to clear their listeners after the
 * target's fields are nulled. unbind() works once; a second call throws IllegalStateException.
 */
package com.evtevia.shopassistant.module.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.shopassistant.R;

import lecho.lib.hellocharts.view.LineChartView;

public class ShopStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind() sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private ShopStatisticsActivity target;

    /**
     * Views with click listeners are also held here because unbind() nulls the target's chart
     * fields before it detaches the listeners, so the target copies can't be used for that.
     */
    private View chartCountView;

    private View chartOrdersCountView;

    private View chartMemberCountView;

    private View chartGoodsCountView;

    /**
     * These pay rows and the two top layouts have click handlers but no target field, so these
     * private references are the only way unbind() reaches them.
     */
    private View payCountRoot;

    private View payOrderCountRoot;

    private View payGoodsCountRoot;

    private View payMemberCountRoot;

    private View topGoodsLayout;

    private View topMemberLayout;

    /**
     * Must run on the UI thread. Every findRequiredView* call throws if the id is missing from
     * source, and the typed lookups also throw if the view has another class. A layout change that
     * drops or retypes one of these views therefore fails here, at bind time.
     */
    @UiThread
    public ShopStatisticsActivity_ViewBinding(final ShopStatisticsActivity target, View source) {
        this.target = target;

        View view;
        target.tvTodayCount = Utils.findRequiredViewAsType(source, R.id.tv_today_count, "field 'tvTodayCount'", TextView.class);
        target.tvYesCount = Utils.findRequiredViewAsType(source, R.id.tv_yestoday_count, "field 'tvYesCount'", TextView.class);
        // The view is looked up untyped because it is used twice: it is cast to LineChartView for
        // the field, and it also gets a click listener.
        view = Utils.findRequiredView(source, R.id.linechart_count, "field 'lineChartCount' and method 'toCountDetail'");
        target.lineChartCount = Utils.castView(view, R.id.linechart_count, "field 'lineChartCount'", LineChartView.class);
        chartCountView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a quick double tap reaches toCountDetail only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCountDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.linechart_orderscount, "field 'lineChartOrdersCount' and method 'toOrderCountDetail'");
        target.lineChartOrdersCount = Utils.castView(view, R.id.linechart_orderscount, "field 'lineChartOrdersCount'", LineChartView.class);
        chartOrdersCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toOrderCountDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.linechart_membercount, "field 'lineChartMemberCount' and method 'toMemberCountDetail'");
        target.lineChartMemberCount = Utils.castView(view, R.id.linechart_membercount, "field 'lineChartMemberCount'", LineChartView.class);
        chartMemberCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMemberCountDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.linechart_goods_count, "field 'lineChartGoodsCount' and method 'toGoodsCountDetail'");
        target.lineChartGoodsCount = Utils.castView(view, R.id.linechart_goods_count, "field 'lineChartGoodsCount'", LineChartView.class);
        chartGoodsCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toGoodsCountDetail();
            }
        });
        target.tvTodayOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_todayorders_count, "field 'tvTodayOrderCount'", TextView.class);
        target.tvYesOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_yestodayorders, "field 'tvYesOrderCount'", TextView.class);
        target.tvTodayGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_todaygoods_count, "field 'tvTodayGoodsCount'", TextView.class);
        target.tvYesGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_yestodaygoods, "field 'tvYesGoodsCount'", TextView.class);
        target.tvTodayMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_todaymembers_count, "field 'tvTodayMemberCount'", TextView.class);
        target.tvYesMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_yestodaymembers, "field 'tvYesMemberCount'", TextView.class);
        target.tvAllPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_payprice, "field 'tvAllPayPrice'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // Only the listener matters for this row, so it is found without a type and no cast is
        // done.
        view = Utils.findRequiredView(source, R.id.pay_count_root, "method 'toCountDetail'");
        payCountRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCountDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_ordercount_root, "method 'toOrderCountDetail'");
        payOrderCountRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toOrderCountDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_goodscount_root, "method 'toGoodsCountDetail'");
        payGoodsCountRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toGoodsCountDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_membercount_root, "method 'toMemberCountDetail'");
        payMemberCountRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMemberCountDetail();
            }
        });
        // The top-goods and top-member sections go to toTopGoods and toTopMember rather than to
        // one of the four detail methods.
        view = Utils.findRequiredView(source, R.id.ll_top_goods, "method 'toTopGoods'");
        topGoodsLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toTopGoods();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_top_member, "method 'toTopMember'");
        topMemberLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toTopMember();
            }
        });
    }

    /**
     * Releases every reference the constructor created, so the activity and its views are no
     * longer held through this binding; it may be called at most once.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopStatisticsActivity target = this.target;
        // The target field doubles as the bound flag: null means unbind() has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTodayCount = null;
        target.tvYesCount = null;
        target.lineChartCount = null;
        target.lineChartOrdersCount = null;
        target.lineChartMemberCount = null;
        target.lineChartGoodsCount = null;
        target.tvTodayOrderCount = null;
        target.tvYesOrderCount = null;
        target.tvTodayGoodsCount = null;
        target.tvYesGoodsCount = null;
        target.tvTodayMemberCount = null;
        target.tvYesMemberCount = null;
        target.tvAllPayPrice = null;
        target.refreshLayout = null;

        // Each anonymous listener captures the final target, so it is detached before the view
        // reference is dropped; otherwise the view would still reach the activity.
        chartCountView.setOnClickListener(null);
        chartCountView = null;
        chartOrdersCountView.setOnClickListener(null);
        chartOrdersCountView = null;
        chartMemberCountView.setOnClickListener(null);
        chartMemberCountView = null;
        chartGoodsCountView.setOnClickListener(null);
        chartGoodsCountView = null;
        payCountRoot.setOnClickListener(null);
        payCountRoot = null;
        payOrderCountRoot.setOnClickListener(null);
        payOrderCountRoot = null;
        payGoodsCountRoot.setOnClickListener(null);
        payGoodsCountRoot = null;
        payMemberCountRoot.setOnClickListener(null);
        payMemberCountRoot = null;
        topGoodsLayout.setOnClickListener(null);
        topGoodsLayout = null;
        topMemberLayout.setOnClickListener(null);
        topMemberLayout = null;
    }
}
