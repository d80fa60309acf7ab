/*
 * Shows store-mode statistics: today's and yesterday's summaries, five figures for a selected date
 * range, and links to the per-figure daily chart and the write-off staff ranking. initData, which
 * also runs on pull-to-refresh, sends three independent requests. Only the range request stops the
 * refresh spinner. The date picker returns its choice as a SelectDateEvent; pickingDates, set on
 * opening the picker and cleared in onResume, makes sure only events from this screen's own picker
 * change the range. The five figure arrays are parallel, so the same index describes one figure in
 * each.
 */
package com.evtevia.shopassistant.module.shop;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.number.StoreStatisticsBean;
import com.evtevia.shopassistant.bean.number.StoreStatisticsScreenBean;
import com.evtevia.shopassistant.event.SelectDateEvent;
import com.evtevia.shopassistant.module.goods.GoodsUtils;
import com.evtevia.shopassistant.module.writeoff.WriteOffScoreActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

/**
 * Store-mode statistics: today's and yesterday's figures, the figures of a chosen date range (each
 * opens its daily chart in ShopStatisticsDetailActivity), and the write-off staff ranking.
 */
public class ShopStatisticsStoreActivity extends BaseActivity {
    /** Detail type (its label in ShopStatisticsDetailActivity) and store daily-data key per figure. */
    private static final int[] FIGURE_IDS = {R.id.tv_pay_price, R.id.tv_pay_order_count,
            R.id.tv_pay_member_count, R.id.tv_pay_goods_count, R.id.tv_real_price};
    /**
     * Index i pairs with FIGURE_IDS, FIGURE_KEYS and FIGURE_LABELS at the same index; all four
     * arrays must keep the same length and order.
     */
    private static final int[] FIGURE_TYPES = {10, 20, 30, 40, 50};
    private static final String[] FIGURE_KEYS = {"pay_price", "pay_order_count", "pay_member_count",
            "pay_goods_count", "real_price"};
    private static final String[] FIGURE_LABELS = {"付款金额", "付款订单", "付款人数", "付款件数", "实际收入"};

    private SwipeRefreshLayout refreshLayout;
    private TextView tvDateLabel;
    /**
     * A start and end date from GoodsUtils.getDateRange(7), sent as the two bounds of the range
     * request.
     */
    private String[] dateRange = GoodsUtils.getDateRange(7);
    /**
     * The picker's selected option, passed back to it on reopening so the current choice stays
     * marked.
     */
    private int dateIndex = 1;
    /**
     * Null until the picker returns option 4; after that those dates are handed back to the
     * picker.
     */
    private String[] customDates;
    /** Set while this screen's own date picker is open; the detail screen's picker posts the same event. */
    private boolean pickingDates;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_statistics_store;
    }

    @Override
    protected String getTitleText() {
        return "门店统计";
    }

    @Override
    protected void findViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        tvDateLabel = findViewById(R.id.select_dates_label);
        // Refresh reruns all three requests, but only loadRange ends the spinner.
        refreshLayout.setOnRefreshListener(this::initData);
        for (int i = 0; i < FIGURE_IDS.length; i++) {
            // Copied into locals so each click listener captures its own figure's type and key.
            int type = FIGURE_TYPES[i];
            String key = FIGURE_KEYS[i];
            findViewById(FIGURE_IDS[i]).setOnClickListener(v ->
                    ShopStatisticsDetailActivity.startWithCondition(mActivity, type, key));
        }
        findViewById(R.id.select_dates).setOnClickListener(v -> {
            // Set before starting the picker so its SelectDateEvent is accepted in onSelectDateOk.
            pickingDates = true;
            DateSelectActivity.start(mActivity, 1, dateIndex, customDates);
        });
        findViewById(R.id.tv_writeoff_score).setOnClickListener(v ->
                ActivityUtils.startActivity(WriteOffScoreActivity.class));
    }

    @Override
    protected void initData() throws NullPointerException {
        // Today's and yesterday's summaries come from the same call, with the type string choosing
        // the day.
        loadDay("today", R.id.tv_today);
        loadDay("yesterday", R.id.tv_yesterday);
        loadRange();
    }

    private void loadDay(String type, int viewId) {
        ShopServiceApi.getStoreStatistics(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<StoreStatisticsBean>() {
                    @Override
                    public void onSuccess(StoreStatisticsBean bean) {
                        ((TextView) findViewById(viewId)).setText("付款金额 " + bean.pay_price
                                + "\n付款订单 " + bean.pay_order_count + "    付款人数 " + bean.pay_member_count
                                + "\n核销订单 " + bean.verify_order_count);
                    }
                });
    }

    private void loadRange() {
        ShopServiceApi.getStoreStatisticsScreen(dateRange[0], dateRange[1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<StoreStatisticsScreenBean>() {
                    @Override
                    public void onSuccess(StoreStatisticsScreenBean bean) {
                        // Listed in the same order as FIGURE_IDS so the loop pairs each value with
                        // its label and view.
                        String[] values = {bean.pay_price, bean.pay_order_count, bean.pay_member_count,
                                bean.pay_goods_count, bean.real_price};
                        for (int i = 0; i < FIGURE_IDS.length; i++) {
                            ((TextView) findViewById(FIGURE_IDS[i])).setText(FIGURE_LABELS[i] + "：" + values[i] + "  >");
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The spinner is stopped on both completion and error, so a failed request
                        // does not leave it running.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picker posts before it closes, so its answer has arrived by now (or it was left).
        pickingDates = false;
    }

    @Subscribe
    public void onSelectDateOk(SelectDateEvent event) {
        // Events posted by other pickers, such as the detail screen's, arrive while this flag is
        // false and are ignored.
        if (!pickingDates) return;
        dateRange = event.query;
        dateIndex = event.index;
        // Only the custom option keeps its dates for reopening the picker.
        if (dateIndex == 4) customDates = dateRange;
        tvDateLabel.setText(event.title);
        // Only the range figures are reloaded; the today and yesterday summaries do not depend on
        // the chosen dates.
        loadRange();
    }
}
