/*
 * Runs the write-off desk flows against the test server: codes typed or scanned into the desk, the
 * confirm screens they open for orders, bookings, coupons and time goods, the record lists with
 * their counts and search, and the staff ranking. Each test logs in through login, which stores
 * the session, shop and permissions, then openDesk launches WriteoffActivity and keeps it in desk.
 * submit, scan and the record steps set app.current back to desk before acting on it. Screens are
 * read as text through shown, which joins every visible TextView into a "|"-separated string, and
 * tapped by their text through clickText. Most flows repeat a write-off to see the server refuse a
 * used code.
 */
package com.evtevia.shopassistant.writeoff;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtevia.shopassistant.AppDriver;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;
import com.evtevia.shopassistant.module.shop.DateSelectActivity;
import com.evtevia.shopassistant.module.writeoff.WriteOffScoreActivity;
import com.evtevia.shopassistant.module.writeoff.WriteoffActivity;
import com.evtevia.shopassistant.module.writeoff.WriteoffTabActivity;
import com.evtevia.shopassistant.module.writeoff.confirm.WriteoffBookingErrorActivity;
import com.evtevia.shopassistant.module.writeoff.confirm.WriteoffCouponActivity;
import com.evtevia.shopassistant.module.writeoff.confirm.WriteoffOrderConfirmActivity;
import com.evtevia.shopassistant.module.writeoff.confirm.WriteoffTimeGoodsActivity;
import com.evtevia.shopassistant.module.writeoff.record.WriteoffCouponRecordActivity;
import com.evtevia.shopassistant.module.writeoff.record.WriteoffRecordActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yzq.zxinglibrary.android.CaptureActivity;

import stub.server.ShopServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-28: write-off of orders, bookings, coupons and time goods, the records and the staff ranking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp")
public class WriteoffTest {

    /**
     * A new test instance, and so a new driver, is created for every test. stop() shuts it down.
     */
    private final AppDriver app = new AppDriver().start();
    /**
     * Set by openDesk. submit and scan type into and return results to this screen.
     */
    private WriteoffActivity desk;

    @After
    public void stop() {
        // nextCode is static, so it is cleared here to keep one test's scanned code from reaching
        // the next test.
        CaptureActivity.nextCode = null;
        app.stop();
    }

    /** Logs in and enters the shop (and store) as LoginActivity, ShopListActivity and StoreListActivity do. */
    private void login(String shop, String store) {
        // The session id is stored before logging in, and permissions are saved last, after the
        // shop and store switches.
        SpManager.setSessionId(AccountServiceApi.getSessionId().blockingFirst().session_id);
        AccountServiceApi.login("demo_admin", "demo1234").blockingFirst();
        SpManager.setShopId(shop);
        ShopServiceApi.switchShop(shop).blockingFirst();
        if (store != null) {
            SpManager.setStoreId(store);
            ShopServiceApi.switchStore(store).blockingFirst();
        }
        SpManager.savePowerInfo(ShopServiceApi.getPermission().blockingFirst());
    }

    /** The write-off desk, started as the home screen starts it. */
    private void openDesk(String shop) {
        // Shop 101 also enters store 201. Any other shop is entered without a store.
        login(shop, "101".equals(shop) ? "201" : null);
        desk = app.launch(WriteoffActivity.class, new Intent(RuntimeEnvironment.getApplication(), WriteoffActivity.class));
    }

    /** Types the code on the desk and submits it; returns the screen the app opens. */
    private <T extends Activity> T submit(String code, Class<T> next) {
        // Points the driver at the desk, so typing and clicking reach the desk even after a
        // confirm screen was followed.
        app.current = desk;
        app.type(R.id.et_code, code);
        app.click(R.id.tv_submit);
        return app.follow(next);
    }

    /** All text shown under the view, each followed by "|". */
    private static String shown(View v) {
        // Invisible and gone views, with everything beneath them, add nothing. An EditText is a
        // TextView, so its typed text is included too.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Children are visited in order, so a row with the TextViews "人数" and "2" yields "人数|2|",
        // which is the form job25 matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Submits a code that doesn't exist, sees it refused, then opens the order records from the desk. */
    private void refusedCodeThenOrderRecords() {
        // The code that opens time goods in job27_timeGoods goes to the order confirm screen here.
        // That screen finishes and shows the not-found toast.
        WriteoffOrderConfirmActivity confirm = submit("7700000001", WriteoffOrderConfirmActivity.class);
        app.waitUntil("refusal", confirm::isFinishing);
        assertEquals("核销码不存在", toast());
        app.current = desk;
        // In these cases the record button opens WriteoffRecordActivity directly, not the
        // WriteoffTabActivity reached in job28_orderRecords.
        app.click(R.id.tv_writeoff_record);
        app.follow(WriteoffRecordActivity.class);
    }

    private void waitShown(String text) {
        // The decor view is scanned again on every poll, so text that loads late is still found.
        app.waitUntil(text, () -> shown(app.current.getWindow().getDecorView()).contains(text));
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the shown view with this text (or its clickable parent). */
    private void clickText(String text) {
        clickTextIn(app.current.getWindow().getDecorView(), text);
    }

    private void clickTextIn(View root, String text) {
        // Waits until the text appears, then looks it up again because the lambda's result is not
        // kept.
        app.waitUntil(text, () -> find(root, text) != null);
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Advances the main looper clock by one second so that delayed posts from the click run
        // before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View find(View v, String text) {
        // Depth-first, first match in child order. contentEquals needs the whole text to match,
        // not a part of it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private void search(String keyword) {
        EditText e = app.view(R.id.search_keywords);
        e.setText(keyword);
        // Fires the keyboard's search action, which the screen's editor-action listener handles.
        // Setting the text alone does not start a search.
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Builds the order screen the app starts and waits for it to show the order number. */
    private void showsOrder(String orderNo) {
        app.follow(OrderDetailActivity.class);
        app.waitUntil("order " + orderNo, () -> orderNo.equals(app.text(R.id.tv_order_code)));
    }

    /** Taps the scan button; the scanner stand-in hands back the code. */
    private void scan(String code) {
        // Permissions are granted first so that tapping the scan button opens the scanner without
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Must be set before the click, because the scanner reads it when it is opened.
        CaptureActivity.nextCode = code;
        app.current = desk;
        app.click(R.id.ll_qrcode);
        // Delivers the scanner's result back to the desk, which then decides which screen to open.
        app.returnResult(app.follow(CaptureActivity.class), desk);
    }

    @Test
    public void job25_orderByTypedCode() {
        openDesk("101");
        // The code is padded with spaces and still finds the order, so the app trims it before
        // looking it up.
        WriteoffOrderConfirmActivity confirm = submit(" 80010001 ", WriteoffOrderConfirmActivity.class);
        waitShown("SO202505020001");
        app.shot("25-order-confirm");
        assertTrue(shown(app.view(R.id.rl_root)).contains("云南小粒手冲咖啡豆 250g"));
        assertEquals("待自提", app.text(R.id.tv_order_status));
        app.click(R.id.tv_submit);
        app.waitUntil("write-off", confirm::isFinishing);
        assertEquals("提货成功", toast());
        // After a successful write-off the desk clears its code field.
        assertEquals("", desk.<EditText>findViewById(R.id.et_code).getText().toString());

        confirm = submit("80010001", WriteoffOrderConfirmActivity.class);
        app.waitUntil("refusal", confirm::isFinishing);
        assertEquals("该订单已核销，请勿重复核销", toast());
    }

    @Test
    public void job25_bookingByScannedCode() {
        openDesk("101");
        // The booking code comes in as the finish_code parameter of a scanned URL. Later the bare
        // code is scanned and works the same way.
        scan("https://shop.example/wap/booking?finish_code=90010001&shop_id=101");
        WriteoffOrderConfirmActivity confirm = app.follow(WriteoffOrderConfirmActivity.class);
        waitShown("确认到店");
        app.shot("25-booking-confirm");
        assertTrue(shown(app.view(R.id.ll_booking_info)).contains("人数|2|"));
        app.click(R.id.tv_submit);
        app.waitUntil("write-off", confirm::isFinishing);
        assertEquals("核销成功", toast());

        scan("90010001");
        app.follow(WriteoffOrderConfirmActivity.class);
        waitShown("确认到店");
        app.click(R.id.tv_submit);
        app.follow(WriteoffBookingErrorActivity.class);
        PromptManager.dismissLoadingDialog(); // as the finished confirm screen's onDestroy does
        app.shot("25-booking-error");
        assertEquals("该预约已核销，请勿重复核销", app.text(R.id.tv_status));
    }

    /** A booking form value holding a quote shows as it was written. */
    @Test
    public void bookingFormWithAQuoteShows() {
        // Changes the seeded booking before the desk asks for it: the first form field's value now
        // contains double quotes, and it must appear on screen as written.
        ShopServer.byId(app.server.data.seed.getAsJsonArray("orders"), "5106").getAsJsonObject("booking_info")
                .getAsJsonArray("form").get(0).getAsJsonObject().addProperty("value", "陈\"静\"");
        openDesk("101");
        submit("90010001", WriteoffOrderConfirmActivity.class);
        waitShown("姓名|陈\"静\"|");
    }

    @Test
    public void job25_badCodesAreRefused() {
        openDesk("101");
        // Submitting with an empty field only shows a toast. No screen is opened.
        app.click(R.id.tv_submit);
        assertEquals("请输入核销码", toast());
        // A URL without finish_code is rejected as an invalid QR code, and the assert below checks
        // that nothing was started.
        scan("https://shop.example/wap/booking?code=1");
        assertEquals("无效的二维码", toast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        WriteoffOrderConfirmActivity confirm = submit("12345678", WriteoffOrderConfirmActivity.class);
        app.waitUntil("refusal", confirm::isFinishing);
        assertEquals("核销码不存在", toast());
    }

    @Test
    public void job26_coupon() {
        openDesk("101");
        WriteoffCouponActivity coupon = submit("6200000000000001", WriteoffCouponActivity.class);
        waitShown("满100减20");
        app.shot("26-coupon");
        assertEquals("满100可用", app.text(R.id.tv_coupon_limit));
        app.click(R.id.tv_submit);
        app.waitUntil("write-off", coupon::isFinishing);
        assertEquals("核销成功", toast());

        coupon = submit("6200000000000001", WriteoffCouponActivity.class);
        app.waitUntil("refusal", coupon::isFinishing);
        assertEquals("该优惠券已使用", toast());
    }

    @Test
    public void job27_timeGoods() {
        openDesk("101");
        WriteoffTimeGoodsActivity goods = submit("7700000001", WriteoffTimeGoodsActivity.class);
        waitShown("健身月卡");
        app.shot("27-timegoods");
        // The card starts with 7 uses left. Using 2 leaves 5, which the second visit shows as both
        // remaining and used.
        assertEquals("7", app.text(R.id.tv_order_times));
        app.type(R.id.et_times, "2");
        app.type(R.id.et_remark, "周末两次");
        app.click(R.id.tv_submit);
        app.waitUntil("write-off", goods::isFinishing);
        assertEquals("核销成功", toast());

        submit("7700000001", WriteoffTimeGoodsActivity.class);
        waitShown("健身月卡");
        assertEquals("5", app.text(R.id.tv_order_times));
        assertEquals("5次", app.text(R.id.tv_order_used_times));
        // 6 is more than the 5 uses left, so the screen refuses locally with a toast that includes
        // the quote marks and does not finish.
        app.type(R.id.et_times, "6");
        app.click(R.id.tv_submit);
        assertEquals("'核销次数需小于剩余次数'", toast());
    }

    @Test
    public void job27_intervalAndStoreConfirm() {
        openDesk("101");
        WriteoffTimeGoodsActivity goods = submit("7700000002", WriteoffTimeGoodsActivity.class);
        waitShown("洗车年卡");
        // The times field is disabled for this card, so the submit sends no typed count.
        assertFalse(app.view(R.id.et_times).isEnabled());
        app.click(R.id.tv_submit);
        app.waitUntil("write-off", goods::isFinishing);

        submit("7700000002", WriteoffTimeGoodsActivity.class);
        // A second use within the interval shows the warning and hides the submit button.
        waitShown("注意：距上次使用时间间隔不足24小时");
        assertEquals(View.GONE, app.view(R.id.tv_submit).getVisibility());

        // This card shows a confirm dialog first. Its button is found by text inside the dialog
        // window, not in the activity.
        submit("7700000003", WriteoffTimeGoodsActivity.class);
        app.waitUntil("confirm dialog", () -> app.dialog() != null && app.dialog().isShowing()
                && find(app.dialog().getWindow().getDecorView(), "确定") != null);
        app.shot("27-confirm");
        clickTextIn(app.dialog().getWindow().getDecorView(), "确定");
        waitShown("亲子乐园次卡");
    }

    @Test
    public void job28_orderRecords() {
        openDesk("101");
        // An order is written off first so that it appears in the records ahead of the seeded
        // ones.
        WriteoffOrderConfirmActivity confirm = submit("80010001", WriteoffOrderConfirmActivity.class);
        waitShown("SO202505020001");
        app.click(R.id.tv_submit);
        app.waitUntil("write-off", confirm::isFinishing);

        app.current = desk;
        app.click(R.id.tv_writeoff_record);
        app.follow(WriteoffTabActivity.class);
        app.click(R.id.fl_selffetch);
        app.follow(WriteoffRecordActivity.class);
        waitShown("SO202505010007");
        app.shot("28-order-records");
        String list = shown(app.view(R.id.vp_record));
        // The order just written off is listed before the older seeded one.
        assertTrue(list.indexOf("SO202505020001") < list.indexOf("SO202505010007"));
        clickText("核销统计");
        // Each count comes before its label and the windows are cumulative: 1 today, 3 within 7
        // days, 4 within 14 and 5 within 30.
        waitShown("1|今日|3|近7日|4|近14日|5|近30日|");
        app.shot("28-order-counts");

        search("滤杯");
        app.waitUntil("search", () -> !shown(app.view(R.id.vp_record)).contains("SO202505010007"));
        clickText("SO202505020001");
        showsOrder("SO202505020001");
        app.shot("28-order-detail");
        assertEquals("已完成", app.text(R.id.tv_order_status));
    }

    @Test
    public void job28_timeGoodsBookingAndCouponRecords() {
        openDesk("101");
        WriteoffTimeGoodsActivity goods = submit("7700000001", WriteoffTimeGoodsActivity.class);
        waitShown("健身月卡");
        app.type(R.id.et_times, "2");
        app.type(R.id.et_remark, "周末两次");
        app.click(R.id.tv_submit);
        app.waitUntil("write-off", goods::isFinishing);

        // Adds 12 copies of the first time-goods log, dated 60 days back (60 × 86400 seconds), so
        // the list gets a second page while the counts, which reach 30 days at most, ignore them.
        JsonArray logs = app.server.data.section("writeoff").getAsJsonArray("timegoods_logs");
        for (int i = 0; i < 12; i++) {
            // Each copy is taken with deepCopy so that changing its used_at leaves the original
            // and the other copies untouched.
            JsonObject old = logs.get(0).getAsJsonObject().deepCopy();
            old.addProperty("used_at", System.currentTimeMillis() / 1000 - 60 * 86400); // outside the counts
            logs.add(old);
        }

        app.current = desk;
        app.click(R.id.tv_writeoff_record);
        WriteoffTabActivity tab = app.follow(WriteoffTabActivity.class);
        app.click(R.id.fl_timegoods);
        WriteoffRecordActivity records = app.follow(WriteoffRecordActivity.class);
        waitShown("周末两次");
        app.shot("28-timegoods-records");
        assertTrue(shown(app.view(R.id.vp_record)).contains("剩余次数|5| / |10|"));
        RecyclerView list = app.view(R.id.recycler_list);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Scrolling past the last row triggers the load-more request.
        list.scrollToPosition(rows.getData().size());
        // Page one holds 15 rows and the second page adds the last one, making 16.
        app.waitUntil("page 2", () -> rows.getData().size() == 16);
        search("健身");
        // A search reloads from page one, so the list goes back to 15 rows.
        app.waitUntil("search from page 1", () -> rows.getData().size() == 15);
        clickText("健身月卡");
        showsOrder("TG202504150001");
        app.current = records;
        clickText("核销统计");
        // 2 today is the count of 2 typed above. The copies dated 60 days back add to none of the
        // windows.
        waitShown("2|今日核销(次)|4|7日核销(次)|5|14日核销(次)|5|30日核销(次)|");
        search("洗车");
        waitShown("暂无搜索结果");

        // Goes back to the tab screen to open the next kind of record.
        app.current = tab;
        app.click(R.id.fl_booking);
        records = app.follow(WriteoffRecordActivity.class);
        waitShown("预约码：90010002");
        app.shot("28-booking-records");
        clickText("咖啡拉花体验");
        showsOrder("BK202504270001");
        app.current = records;
        clickText("核销统计");
        waitShown("0|今日|1|近7日|1|近14日|1|近30日|");

        app.current = tab;
        app.click(R.id.fl_coupon);
        app.follow(WriteoffCouponRecordActivity.class);
        waitShown("新客立减10元");
        app.shot("28-coupon-records");
        assertTrue(shown(app.view(R.id.recycler_list)).contains("核销员|李娜|"));
    }

    @Test
    public void job28_shopWithoutAppsOpensOrderRecords() {
        openDesk("102");
        refusedCodeThenOrderRecords();
        // Shop 102's order records are empty.
        waitShown("暂无数据");
    }

    @Test
    public void job25_deskWorksWhenTheAppListFails() {
        // The app-permission list request fails, and the desk must still take codes and open
        // records.
        app.server.get("/shop/apps/manage/perm/has", req -> {
            throw ShopServer.fail("系统繁忙");
        });
        openDesk("101");
        refusedCodeThenOrderRecords();
    }

    @Test
    public void job24_staffRanking() {
        // The ranking needs only a login, with no desk. Shop 101 with store 201 matches the desk
        // tests.
        login("101", "201");
        app.launch(WriteOffScoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), WriteOffScoreActivity.class));
        waitShown("李娜");
        app.shot("24-rank-7days");
        String rank = shown(app.view(R.id.recycler_list));
        // Rows read name|phone|count|amount over the default 7 days. rank is passed as the failure
        // message so a mismatch shows the actual text.
        assertTrue(rank, rank.contains("李娜|13900001111|2|94.00|") && rank.contains("张伟|13900002222|1|88.00|"));

        WriteOffScoreActivity score = (WriteOffScoreActivity) app.current;
        app.click(R.id.select_dates);
        app.follow(DateSelectActivity.class);
        clickText("近30日");
        app.click(R.id.select_ok);
        app.current = score;
        waitShown("近30日");
        waitShown("张伟|13900002222|2|148.00|");
        rank = shown(app.view(R.id.recycler_list));
        // Over 30 days the second staff member, with 2 write-offs and 148.00, is listed ahead of
        // the first.
        assertTrue(rank, rank.indexOf("张伟") < rank.indexOf("李娜"));

        // A phone prefix that only the first row's number starts with, so the search keeps that
        // row and drops the other.
        search("1390000111");
        app.waitUntil("search", () -> !shown(app.view(R.id.recycler_list)).contains("张伟"));
        assertTrue(shown(app.view(R.id.recycler_list)).contains("李娜"));
    }
}
