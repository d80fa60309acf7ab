/*
 * Drives the shop and store statistics screens against the test server and checks the figures it
 * computes from the seeded paid orders. Each test logs in through StatsBase.login, opens a screen
 * with a plain intent, then moves on with app.click and app.follow. The tests call back(...) to
 * set app.current to an earlier screen before reading its views again. Date ranges are set on
 * DateSelectActivity, either with its preset items or with pickDate, and chart contents are read
 * directly from the hellocharts line data.
 */
package com.evtevia.shopassistant.stats;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.module.goods.edit.GoodsEditActivity;
import com.evtevia.shopassistant.module.member.detail.MemberDetailActivity;
import com.evtevia.shopassistant.module.shop.DateSelectActivity;
import com.evtevia.shopassistant.module.shop.ShopStatisticsActivity;
import com.evtevia.shopassistant.module.shop.ShopStatisticsDetailActivity;
import com.evtevia.shopassistant.module.shop.ShopStatisticsStoreActivity;
import com.evtevia.shopassistant.module.shop.TopSaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 22 and 23: shop statistics and store statistics, figured by the server from the seeded paid orders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopStatisticsTest extends StatsBase {

    /**
     * True only while the driver has a dialog and it is showing. The tests use this to check that
     * no dialog is left up once the figures have arrived.
     */
    private boolean loading() {
        return app.dialog() != null && app.dialog().isShowing();
    }

    /** Picks a date in the picker that the date field opens. */
    private void pickDate(int fieldId, LocalDate date) {
        // The date field is a layout whose et_desc child opens the picker when clicked. idle lets
        // the dialog appear before app.dialog() is read.
        app.view(fieldId).findViewById(R.id.et_desc).performClick();
        app.idle();
        AlertDialog dialog = (AlertDialog) app.dialog();
        View root = dialog.getWindow().getDecorView();
        // Breadth-first walk: the children of each ViewGroup are appended to the list being
        // scanned, so index i reaches every view under the decor view, however deep the DatePicker
        // sits.
        List<View> views = new ArrayList<>(Collections.singletonList(root));
        for (int i = 0; i < views.size(); i++) {
            // DatePicker months are zero-based while getMonthValue runs 1 to 12, hence the minus
            // one. For example, 2 May is set as updateDate(year, 4, 2).
            if (views.get(i) instanceof DatePicker) {
                ((DatePicker) views.get(i)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            } else if (views.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) views.add(((ViewGroup) views.get(i)).getChildAt(c));
            }
        }
        // The positive button confirms the dialog. The idle after it runs the callback that writes
        // the chosen date back into the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }

    /**
     * Joins the Y values of the chart's first line with spaces. They are floats, so the expected
     * strings read "88.0" and not "88". trim drops the trailing space.
     */
    private String points(int chartId) {
        StringBuilder sb = new StringBuilder();
        List<PointValue> values = ((LineChartView) app.view(chartId)).getLineChartData().getLines().get(0).getValues();
        for (PointValue p : values) sb.append(p.getY()).append(' ');
        return sb.toString().trim();
    }

    /**
     * Used as a wait condition. It stays false until the chart has a first line holding exactly
     * seven points, so an empty or partly filled chart keeps the wait going.
     */
    private boolean charted(int chartId) {
        LineChartView chart = app.view(chartId);
        return chart.getLineChartData().getLines().size() > 0 && chart.getLineChartData().getLines().get(0).getValues().size() == 7;
    }

    /** Job 22: cards, 7-day charts, a figure's detail over a chosen range. */
    @Test
    public void shopStatisticsCardsChartsAndDetailForChosenDates() {
        login(null);
        ShopStatisticsActivity stats = open(ShopStatisticsActivity.class);
        // Waits until the cards show non-zero counts and both charts are filled, so the asserts
        // below don't read values from before the server has answered.
        app.waitUntil("cards and charts", () -> !app.text(R.id.tv_all_payprice).isEmpty() && !"0".equals(app.text(R.id.tv_todaygoods_count))
                && !"0".equals(app.text(R.id.tv_yestodaygoods)) && charted(R.id.linechart_count) && charted(R.id.linechart_goods_count));
        // Today's amount, orders, goods and members are joined into one string so a single assert
        // covers all four.
        assertEquals("287.0 3 3 3", app.text(R.id.tv_today_count) + " " + app.text(R.id.tv_todayorders_count) + " "
                + app.text(R.id.tv_todaygoods_count) + " " + app.text(R.id.tv_todaymembers_count));
        assertEquals("202.0 2 5 2", app.text(R.id.tv_yestoday_count) + " " + app.text(R.id.tv_yestodayorders) + " "
                + app.text(R.id.tv_yestodaygoods) + " " + app.text(R.id.tv_yestodaymembers));
        assertEquals("累计付款金额：¥1962.00", app.text(R.id.tv_all_payprice));
        // Points run from oldest to newest. The last point, 287.0, is today's card amount and the
        // one before it, 202.0, is yesterday's.
        assertEquals("0.0 0.0 88.0 49.0 90.0 202.0 287.0", points(R.id.linechart_count));
        // The last two points, 5 and 3, match yesterday's and today's goods cards.
        assertEquals("0.0 0.0 1.0 1.0 3.0 5.0 3.0", points(R.id.linechart_goods_count));
        assertEquals("0.0 0.0 1.0 1.0 2.0 2.0 3.0", points(R.id.linechart_membercount));
        app.shot("stats_shop");

        app.click(R.id.pay_count_root);
        ShopStatisticsDetailActivity detail = app.follow(ShopStatisticsDetailActivity.class);
        // The total equals the cumulative card amount of 1962.00 shown on the statistics screen.
        app.waitUntil("total", () -> app.text(R.id.txt_total_number_count).equals("1962.00"));
        // This is the sum of the seven chart points: 0+0+88+49+90+202+287 = 716.
        assertEquals("716.00", app.text(R.id.number_count));
        assertFalse(loading());
        assertEquals(7, rows(R.id.rv_shop_number));
        // Rows run newest first. Row 0 is today's 287 and row 1 is yesterday's 202, the reverse of
        // the chart order.
        assertEquals("287", rowText(R.id.rv_shop_number, 0, R.id.shopnumber_num));
        assertEquals("202", rowText(R.id.rv_shop_number, 1, R.id.shopnumber_num));
        app.click(R.id.select_dates);
        app.follow(DateSelectActivity.class);
        // On this detail screen the third preset gives the 30-day range, as the label assert below
        // confirms.
        app.click(R.id.thrid_item);
        app.click(R.id.select_ok);
        // follow left app.current on the date screen, so it is pointed back at the detail screen
        // before its views are read.
        back(detail);
        assertEquals("近30日", app.text(R.id.select_dates_label));
        assertEquals("896.00", app.text(R.id.number_count));
        assertEquals(30, rows(R.id.rv_shop_number));
        app.shot("stats_detail_30");

        back(stats);
        app.click(R.id.pay_goodscount_root);
        app.follow(ShopStatisticsDetailActivity.class);
        assertEquals("所选日期总付款商品数", app.text(R.id.number_label));
        // The goods chart points add up to 13: 0+0+1+1+3+5+3.
        assertEquals("13", app.text(R.id.number_count));
    }

    /** Job 22: the top goods and members, for today and then for the last 7 days, each row opening its goods or member. */
    @Test
    public void topGoodsAndMembersOpenTheirGoodsOrMember() {
        login(null);
        ShopStatisticsActivity stats = open(ShopStatisticsActivity.class);
        app.click(R.id.ll_top_goods);
        TopSaleActivity top = app.follow(TopSaleActivity.class);
        assertEquals(2, rows(R.id.recycler_list));
        assertEquals("纯棉圆领T恤", rowText(R.id.recycler_list, 0, R.id.top_title));
        assertEquals("2", rowText(R.id.recycler_list, 0, R.id.top_sale));
        // Clicking the second row opens the goods editor. started() checks the class of the
        // started screen and returns its intent, which carries the goods id.
        row(R.id.recycler_list, 1).performClick();
        assertEquals("206", started(GoodsEditActivity.class).getStringExtra("id"));
        app.click(R.id.select_dates);
        app.follow(DateSelectActivity.class);
        // The same third preset that gave 近30日 on the detail screen gives 近7日 here, as the label
        // assert checks.
        app.click(R.id.thrid_item);
        app.click(R.id.select_ok);
        back(top);
        // The ranking reloads asynchronously after the range changes, so the test waits for the
        // 7-day row count before reading any rows.
        app.waitUntil("7-day ranking", () -> rows(R.id.recycler_list) == 8);
        assertEquals("近7日", app.text(R.id.select_dates_label));
        assertEquals("3", rowText(R.id.recycler_list, 0, R.id.top_sale));
        assertEquals("抹茶蛋糕卷", rowText(R.id.recycler_list, 3, R.id.top_title));
        assertFalse(loading());
        app.shot("stats_top_goods");

        back(stats);
        app.click(R.id.ll_top_member);
        app.follow(TopSaleActivity.class);
        assertEquals("TOP会员", app.text(R.id.comm_title));
        assertEquals(3, rows(R.id.recycler_list));
        // Name and amount are joined so one assert checks both fields of the top row.
        assertEquals("小雨 128.00", rowText(R.id.recycler_list, 0, R.id.top_title) + " " + rowText(R.id.recycler_list, 0, R.id.top_sale));
        assertEquals("王芳", rowText(R.id.recycler_list, 2, R.id.top_title));
        row(R.id.recycler_list, 2).performClick();
        assertEquals("1003", started(MemberDetailActivity.class).getStringExtra("member_id"));
    }

    /** Reopening the date screen and confirming it as it opens keeps the range chosen before. */
    @Test
    public void reopenedDateScreenKeepsTheChosenRange() {
        login(null);
        open(ShopStatisticsActivity.class);
        app.click(R.id.pay_count_root);
        ShopStatisticsDetailActivity detail = app.follow(ShopStatisticsDetailActivity.class);
        app.click(R.id.select_dates);
        app.follow(DateSelectActivity.class);
        app.click(R.id.thrid_item);
        app.click(R.id.select_ok);
        back(detail);
        app.click(R.id.select_dates);
        app.follow(DateSelectActivity.class);
        // OK is pressed without touching any item, so the range returned has to be the one
        // preselected from the earlier visit. The asserts below repeat the 30-day figures from the
        // first visit.
        app.click(R.id.select_ok);
        back(detail);
        assertEquals("近30日", app.text(R.id.select_dates_label));
        assertEquals("896.00", app.text(R.id.number_count));
        assertEquals(30, rows(R.id.rv_shop_number));
    }

    /** A top-goods range that the server refuses (end before start) ends the loading with an empty list. */
    @Test
    public void refusedTopSaleRangeStopsLoading() {
        login(null);
        open(ShopStatisticsActivity.class);
        app.click(R.id.ll_top_goods);
        TopSaleActivity top = app.follow(TopSaleActivity.class);
        app.click(R.id.select_dates);
        app.follow(DateSelectActivity.class);
        pickDate(R.id.selectdate_start, LocalDate.now());
        // The end date is one day before the start date.
        pickDate(R.id.selectdate_end, LocalDate.now().minusDays(1));
        app.click(R.id.select_ok);
        back(top);
        // Lets the refused request finish before the refresh indicator and the row count are
        // checked.
        app.idle();
        assertFalse(((SwipeRefreshLayout) app.view(R.id.refresh_layout)).isRefreshing());
        assertEquals(0, rows(R.id.recycler_list));
    }

    /** A pull to refresh while the server can't be reached ends the refreshing. */
    @Test
    public void refreshWhileOfflineEnds() throws Exception {
        login(null);
        open(ShopStatisticsActivity.class);
        // Waits for the first load to finish while the server is still running, so only the
        // refresh runs offline.
        app.waitUntil("charts", () -> charted(R.id.linechart_goods_count));
        app.server.stop();
        SwipeRefreshLayout refresh = app.view(R.id.refresh_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection gets the screen's own listener, which is then called as a pull gesture would
        // call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull would do, so the wait below proves that
        // the failure path turns it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        app.waitUntil("refresh ended", () -> !refresh.isRefreshing());
    }

    /** A custom range over 90 days or ending before it starts is refused; a valid one is figured. */
    @Test
    public void customDateRangeRules() {
        login(null);
        open(ShopStatisticsActivity.class);
        app.click(R.id.pay_ordercount_root);
        ShopStatisticsDetailActivity detail = app.follow(ShopStatisticsDetailActivity.class);
        app.click(R.id.select_dates);
        DateSelectActivity dates = app.follow(DateSelectActivity.class);
        LocalDate today = LocalDate.now();
        // The span from 100 days ago to today is over the 90-day limit, so the date screen shows
        // the limit toast.
        pickDate(R.id.selectdate_start, today.minusDays(100));
        pickDate(R.id.selectdate_end, today);
        app.click(R.id.select_ok);
        assertEquals("查询日期间隔最大90天", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.selectdate_start, today.minusDays(40));
        // End 50 days ago is before a start 40 days ago. The check below shows the screen does not
        // close.
        pickDate(R.id.selectdate_end, today.minusDays(50));
        app.click(R.id.select_ok);
        assertFalse(dates.isFinishing());
        // Only the end date changes and the start stays 40 days back, giving a 30-day span, which
        // is accepted.
        pickDate(R.id.selectdate_end, today.minusDays(10));
        app.click(R.id.select_ok);
        assertTrue(dates.isFinishing());
        back(detail);
        // The label is start and end in LocalDate's ISO form, joined by " ~ ".
        assertEquals(today.minusDays(40) + " ~ " + today.minusDays(10), app.text(R.id.select_dates_label));
        assertEquals("2", app.text(R.id.number_count));
        // Both ends count, so 40 - 10 + 1 = 31 daily rows.
        assertEquals(31, rows(R.id.rv_shop_number));
    }

    /** Job 23: store mode: today, yesterday and the chosen range of store 201, a figure's daily detail, another range. */
    @Test
    public void storeStatisticsWithItsDateScreens() {
        // Passing a store id puts the session into store mode for store 201.
        login("201");
        ShopStatisticsStoreActivity store = open(ShopStatisticsStoreActivity.class);
        app.waitUntil("range figures", () -> app.text(R.id.tv_real_price).contains("512.00")
                && !app.text(R.id.tv_today).isEmpty() && !app.text(R.id.tv_yesterday).isEmpty());
        assertEquals("付款金额 159.00\n付款订单 2    付款人数 2\n核销订单 0", app.text(R.id.tv_today));
        assertEquals("付款金额 202.00\n付款订单 2    付款人数 2\n核销订单 1", app.text(R.id.tv_yesterday));
        // The amount field includes a trailing " >" marker, which the assert matches exactly.
        assertEquals("付款金额：588.00  >", app.text(R.id.tv_pay_price));
        assertEquals("付款件数：11  >", app.text(R.id.tv_pay_goods_count));
        app.shot("stats_store");

        app.click(R.id.tv_pay_price);
        app.follow(ShopStatisticsDetailActivity.class);
        app.waitUntil("daily rows", () -> rows(R.id.rv_shop_number) == 7);
        assertEquals("付款金额", app.text(R.id.comm_title));
        // Daily rows run newest first. 159 and 202 match the today and yesterday summaries above.
        assertEquals("159 202 90 49", rowText(R.id.rv_shop_number, 0, R.id.shopnumber_num) + " " + rowText(R.id.rv_shop_number, 1, R.id.shopnumber_num)
                + " " + rowText(R.id.rv_shop_number, 2, R.id.shopnumber_num) + " " + rowText(R.id.rv_shop_number, 3, R.id.shopnumber_num));
        app.shot("stats_store_detail");

        back(store);
        app.click(R.id.select_dates);
        app.follow(DateSelectActivity.class);
        // The second preset selects the 15-day range, as the label assert shows.
        app.click(R.id.second_item);
        app.click(R.id.select_ok);
        back(store);
        app.waitUntil("15-day figures", () -> app.text(R.id.tv_pay_price).contains("676.00"));
        assertEquals("近15日", app.text(R.id.select_dates_label));
        assertEquals("付款订单：9  >", app.text(R.id.tv_pay_order_count));
    }
}
