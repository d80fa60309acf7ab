/*
 * Drives the orders screens through Robolectric, with each test logging in as the shop admin and
 * checking the status lists, search, order detail, price change, shipping, remarks and the
 * password-confirm dialogs. The helpers share one AppDriver and a NavActivity that is launched
 * lazily: the first ordersTab call logs in and opens the home screen's orders tab, and later calls
 * only switch the status page. Tests that start from a detail screen call enter themselves. Lists
 * are compared by the trailing digits of their order numbers. Most checks poll through
 * app.waitUntil because the screens fill in asynchronously.
 */
package com.evtevia.shopassistant.orders;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evtevia.shopassistant.AppDriver;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.module.orders.NavOrdersFragment;
import com.evtevia.shopassistant.module.orders.OrderBookingDataActivity;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;
import com.evtevia.shopassistant.module.orders.OrderWriteRemarksActivity;
import com.evtevia.shopassistant.module.orders.changeprice.OrderChangePriceActivity;
import com.evtevia.shopassistant.module.orders.list.OrderCommonListActivity;
import com.evtevia.shopassistant.module.orders.remarks.OrderRemarksActivity;
import com.evtevia.shopassistant.module.orders.send.OrderSendActivity;
import com.evtevia.shopassistant.module.orders.send.SendCompanyChoiceActivity;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.MyCommonTabLayout;
import com.google.gson.JsonArray;
import com.yzq.zxinglibrary.android.CaptureActivity;

import stub.server.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 3000dp-tall screen lets each RecyclerView lay out all of its rows at once, which matters
 * because orderNos reads only the children that are currently attached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h3000dp")
public class OrdersTest {

    private final AppDriver app = new AppDriver().start();
    /**
     * Stays null until ordersTab first runs. After that the same activity is reused, so later tab
     * switches neither log in again nor relaunch the home screen.
     */
    private NavActivity nav;

    @After
    public void stop() {
        app.stop();
    }

    /** Logs in and enters shop 103 (admin) as LoginActivity and ShopListActivity do. */
    private void enter() {
        // Each call blocks on blockingFirst, so every preference is written before any screen is
        // launched. The session id is stored before the login call, and the shop id is stored
        // before switchShop and getPermission.
        SpManager.setSessionId(AccountServiceApi.getSessionId().blockingFirst().session_id);
        LoginBean login = AccountServiceApi.login("demo_admin", "demo1234").blockingFirst();
        SpManager.setUid(String.valueOf(login.uid));
        SpManager.setLoginAccount("demo_admin");
        SpManager.setLoginPassword("demo1234");
        SpManager.setAccount("account");
        // An is_merch of 1 becomes true; any other value becomes false.
        SpManager.setMerch(login.is_merch == 1);
        SpManager.setShopId("103");
        ShopServiceApi.switchShop("103").blockingFirst();
        SpManager.savePowerInfo(ShopServiceApi.getPermission().blockingFirst());
        SpManager.setStore(false);
    }

    /** The orders tab of the home screen, on the status tab at index (待付款 0 ... 已关闭 4). */
    private View ordersTab(int index) {
        // Only the first call in a test logs in and launches the home screen. The extras, 120 days
        // and no customer, are passed as the helper's doc describes.
        if (nav == null) {
            enter();
            nav = app.launch(NavActivity.class, new Intent().putExtra("days", 120).putExtra("has_customer", false));
            ((MyCommonTabLayout) nav.findViewById(R.id.tab_nav_bottom)).setCurrentTab(2);
            app.idle();
        }
        // Tests move app.current to other screens through follow and direct assignment, so it is
        // pointed back at the home screen before the pager is used.
        app.current = nav;
        ViewPager pager = nav.findViewById(R.id.vp_orders);
        pager.setCurrentItem(index);
        app.idle();
        // The page's view is read after idle so that the fragment at index has been created and
        // laid out by the pager.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The orders tab's own views (the other tabs have search boxes with the same ids). */
    private View ordersRoot() {
        // Matching on fragment type, rather than calling nav.findViewById, keeps the lookup from
        // landing on the same id in another tab. It throws AssertionError when no orders fragment
        // is attached.
        for (android.support.v4.app.Fragment f : nav.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavOrdersFragment) return f.getView();
        }
        throw new AssertionError("no orders tab");
    }

    /** The order's detail as OrderDetailActivity.start opens it from a message (no list position), once loaded. */
    private OrderDetailActivity detail(String orderId) {
        // The detail counts as loaded once rl_root becomes visible, so callers can read its fields
        // straight away.
        OrderDetailActivity detail = app.launch(OrderDetailActivity.class, new Intent().putExtra("order_id", orderId).putExtra("item_position", -1));
        app.waitUntil("detail", () -> detail.findViewById(R.id.rl_root).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Works on rows only: for example, a row showing "ES2025055008" yields "5008".
     */
    private List<String> orderNos(View list) {
        RecyclerView rv = list.findViewById(R.id.recycler_list);
        List<String> nos = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView no = rv.getChildAt(i).findViewById(R.id.tv_order_no);
            // Children without an order-number view are skipped.
            if (no != null) nos.add(no.getText().toString().replace("ES202505", ""));
        }
        return nos;
    }

    /** Waits until the list shows these orders (by the last digits of their numbers). */
    private void showsOrders(View list, String... nos) {
        try {
            // The comparison is exact and ordered, so an extra, missing or reordered row keeps the
            // wait going until it gives up.
            app.waitUntil("orders " + Arrays.toString(nos), () -> orderNos(list).equals(Arrays.asList(nos)));
        } catch (AssertionError e) {
            // When the wait fails, its message is rethrown with the list actually shown, so the
            // failure says what differed.
            throw new AssertionError(e.getMessage() + ", shown " + orderNos(list));
        }
    }

    /** The order's row in the list. */
    private View row(View list, String no) {
        // The position in orderNos equals the child index only while every child carries
        // tv_order_no, because a skipped child would shift it.
        app.waitUntil("order " + no, () -> orderNos(list).contains(no));
        RecyclerView rv = list.findViewById(R.id.recycler_list);
        return rv.getChildAt(orderNos(list).indexOf(no));
    }

    private void search(View root, String keyword) {
        EditText box = root.findViewById(R.id.search_keywords);
        box.setText(keyword);
        // Fires the search action straight on the box, as the keyboard's search key would, and
        // then idles so the list reloads.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.idle();
    }

    /** Types the password (and pick-up mobile) into the confirm dialog and confirms it. */
    private void confirm(Dialog d, String password, String mobile) {
        // A null mobile leaves the pick-up field untouched. An empty string is still written,
        // which job47 uses to reach the empty-mobile toast.
        if (mobile != null) ((EditText) d.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) d.findViewById(R.id.et_password)).setText(password);
        // The same dialog can be confirmed again after an error, because the fields are simply
        // overwritten on each call.
        d.findViewById(R.id.tv_confirm).performClick();
        app.idle();
    }

    /** The list of the bottom pop-up that shows now, once it has its rows. */
    private RecyclerView popupList() {
        // Uses the latest pop-up window the Robolectric application shadow recorded. It waits for
        // rows because the pop-up's list fills in after it is shown.
        RecyclerView rv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
        app.waitUntil("pop-up list", () -> rv.getChildCount() > 0);
        return rv;
    }

    private void toast(String text) {
        // Only the latest toast is checked, so a toast with the same text shown earlier in the
        // same test would also end this wait.
        app.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the express company at index on the company screen that the send screen opens. */
    private void chooseCompany(OrderSendActivity send, int index) {
        app.click(R.id.tv_send_company);
        // Expects exactly four companies before choosing one. The title's right-hand text confirms
        // the choice, and current is then handed back to the send screen.
        RecyclerView list = app.follow(SendCompanyChoiceActivity.class).findViewById(R.id.recycler_list);
        app.waitUntil("companies", () -> list.getChildCount() == 4);
        list.getChildAt(index).performClick();
        app.click(R.id.comm_title_right_text);
        app.current = send;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void job42_ordersByStatusTabAndSearch() {
        // Page 0 holds 5001 and 5002; page 1 holds 5003 to 5005 in that order.
        showsOrders(ordersTab(0), "5001", "5002");
        View express = ordersTab(1);
        showsOrders(express, "5003", "5004", "5005");
        // Opens the search-field pop-up. Its row 2 selects the buyer-mobile field, which the label
        // assertion below confirms.
        nav.findViewById(R.id.ll_keywords_type).performClick();
        RecyclerView fields = popupList();
        fields.getChildAt(2).performClick();
        assertEquals("买家手机号", text(ordersRoot(), R.id.tv_keywords_text));
        // Searching that mobile number narrows the express page to 5004 alone.
        search(ordersRoot(), "13912340003");
        showsOrders(express, "5004");
        nav.findViewById(R.id.ll_keywords_type).performClick();
        // Row 3 of the same pop-up switches the field, and the goods keyword then narrows the list
        // to 5003.
        popupList().getChildAt(3).performClick();
        search(ordersRoot(), "乌龙茶");
        showsOrders(express, "5003");
        app.shot("orders-42-search");
        // An empty keyword brings back the full page.
        search(ordersRoot(), "");
        showsOrders(express, "5003", "5004", "5005");
        // The refund list as 首页's 维权 opens it: the row's 维权完成 tag shows the hint.
        OrderCommonListActivity refund = app.launch(OrderCommonListActivity.class,
                new Intent().putExtra("url_path", "refund").putExtra("title", "维权订单"));
        // The list is launched directly with url_path "refund". Order 5010's tag is read from that
        // list's own window.
        View refunded = row(refund.getWindow().getDecorView(), "5010");
        assertEquals("维权完成", text(refunded, R.id.tv_order_refunding));
        refunded.findViewById(R.id.tv_order_refunding).performClick();
        app.idle();
        // Tapping the tag opens a dialog instead of a screen; its title carries the hint.
        assertEquals("维权订单处理,请登录PC端后台进行操作", text(app.dialog().getWindow().getDecorView(), R.id.dialog_title));
    }

    @Test
    public void job35_memberOrders() {
        // No home screen is used here, so the login is done directly.
        enter();
        // member_id 3001 limits the list to that member's four orders, and the title switches to
        // the member-orders label.
        OrderCommonListActivity list = app.launch(OrderCommonListActivity.class, new Intent().putExtra("member_id", "3001"));
        View root = list.getWindow().getDecorView();
        showsOrders(root, "5001", "5003", "5007", "5008");
        assertEquals("会员订单", text(root, R.id.comm_title));
        // The search takes the full order number, and the list then keeps only 5008.
        search(root, "ES2025055008");
        showsOrders(root, "5008");
        app.shot("orders-35-member");
        // Cancelling the search restores all four orders.
        list.findViewById(R.id.search_cancle).performClick();
        showsOrders(root, "5001", "5003", "5007", "5008");
    }

    @Test
    public void job43_orderDetail() {
        enter();
        OrderDetailActivity detail = detail("5008");
        View root = detail.getWindow().getDecorView();
        app.shot("orders-43-detail");
        assertEquals("已完成", text(root, R.id.tv_order_status));
        assertEquals("林小雨", text(root, R.id.tv_order_buyername));
        assertEquals("浙江省 杭州市 西湖区 文三路100号", text(root, R.id.tv_order_taker_address));
        // The order total is shown without decimals, while the paid amount keeps two.
        assertEquals("¥128", text(root, R.id.tv_order_allprice));
        assertEquals("¥118.00", text(root, R.id.tv_order_payprice));
        RecyclerView packages = detail.findViewById(R.id.rv_package);
        assertEquals("圆通速递", text(packages.getChildAt(0), R.id.tv_send_company));
        assertEquals("YT9876543210", text(packages.getChildAt(0), R.id.tv_send_no));
        assertEquals("香薰蜡烛套装", text(packages.getChildAt(0), R.id.tv_goods_name));
        // Switching the server to shop 101 after the first detail makes the next detail load order
        // 5102, which belongs to that shop, with its store name.
        ShopServiceApi.switchShop("101").blockingFirst();
        assertEquals("悦享生活总店", text(detail("5102").getWindow().getDecorView(), R.id.tv_order_store_name));
    }

    @Test
    public void job44_changePrice() {
        View pay = ordersTab(0);
        row(pay, "5001").findViewById(R.id.tv_order_change_price).performClick();
        OrderChangePriceActivity change = app.follow(OrderChangePriceActivity.class);
        RecyclerView goods = change.findViewById(R.id.recycler_list);
        // Order 5001 has two goods lines, each with its own price box.
        app.waitUntil("goods", () -> goods.getChildCount() == 2);
        ((EditText) goods.getChildAt(0).findViewById(R.id.et_goods_price)).setText("30.56");
        ((EditText) goods.getChildAt(1).findViewById(R.id.et_goods_price)).setText("0");
        // The pay price is the sum of the fields, recomputed as they change: 30.56 + 0 + 6 freight
        // = 36.56.
        app.type(R.id.et_dispatch_price, "6");
        assertEquals("¥36.56", app.text(R.id.tv_pay_price));
        app.shot("orders-44-change-price");
        app.click(R.id.tv_confirm);
        toast("改价成功");
        // After the success toast, the list row already shows the new price without a manual
        // refresh.
        assertEquals("¥36.56", text(row(pay, "5001"), R.id.tv_order_price));
        row(pay, "5001").performClick();
        OrderDetailActivity detail = app.follow(OrderDetailActivity.class);
        app.waitUntil("new total", () -> "¥36.56".equals(text(detail.getWindow().getDecorView(), R.id.tv_order_payprice)));
        // The change is the new total minus the old one: 36.56 - 225.00 = -188.44, so the order
        // was 225.00 before.
        assertEquals("-￥188.44", app.text(R.id.tv_change_price));
    }

    @Test
    public void job45_shipWithCompanyAndScannedOrTypedWaybill() {
        for (int page : new int[]{1, 2, 3, 2}) {
            ordersTab(page); // a page at a time, as a swipe goes: the 待发货 page's view is rebuilt on return
        }
        View express = ordersTab(1);
        row(express, "5003").findViewById(R.id.tv_order_confirm_send).performClick();
        OrderSendActivity send = app.follow(OrderSendActivity.class);
        RecyclerView goods = send.findViewById(R.id.rv_order_goods);
        app.waitUntil("goods", () -> goods.getChildCount() == 2);
        // Sending stays disabled until goods, a company and a waybill number are all set.
        assertFalse(app.view(R.id.tv_send).isEnabled());
        goods.getChildAt(0).findViewById(R.id.rb_goods_check).performClick();
        goods.getChildAt(1).findViewById(R.id.rb_goods_check).performClick();
        chooseCompany(send, 1);
        assertEquals("中通快递", app.text(R.id.tv_send_company));
        // Camera and storage are granted before the scan icon is tapped, so the capture screen can
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The scanner is handed the code it will report. The result then comes back to the send
        // screen through returnResult.
        CaptureActivity.nextCode = "ZT2025050300";
        app.click(R.id.iv_send_no);
        app.returnResult(app.follow(CaptureActivity.class), send);
        assertEquals("ZT2025050300", app.text(R.id.tv_send_no));
        // Tapping the number opens an input dialog. The typed number replaces the scanned one, and
        // the package check at the end confirms the typed value was sent.
        app.click(R.id.tv_send_no);
        MaterialDialog typed = (MaterialDialog) app.dialog();
        typed.getInputEditText().setText("ZT2025050301");
        typed.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(app.view(R.id.tv_send).isEnabled());
        app.shot("orders-45-send");
        app.click(R.id.tv_send);
        toast("发货成功");
        // Shipping 5003 removes it from the express page and adds it to the receive page.
        showsOrders(express, "5004", "5005");
        View receive = ordersTab(2);
        showsOrders(receive, "5003", "5006", "5007");
        row(receive, "5003").performClick();
        OrderDetailActivity detail = app.follow(OrderDetailActivity.class);
        RecyclerView packages = detail.findViewById(R.id.rv_package);
        app.waitUntil("package", () -> packages.getChildCount() == 1);
        assertEquals("ZT2025050301", text(packages.getChildAt(0), R.id.tv_send_no));
        assertEquals("中通快递", text(packages.getChildAt(0), R.id.tv_send_company));
    }

    @Test
    public void job45_missingWaybillRefusedAndShipWithoutLogistics() {
        enter();
        // Shipping starts from the detail of 5004, which has a single goods line.
        OrderDetailActivity detail = detail("5004");
        app.click(R.id.tv_order_confirm_send);
        OrderSendActivity send = app.follow(OrderSendActivity.class);
        RecyclerView goods = send.findViewById(R.id.rv_order_goods);
        app.waitUntil("goods", () -> goods.getChildCount() == 1);
        goods.getChildAt(0).findViewById(R.id.rb_goods_check).performClick();
        chooseCompany(send, 0);
        // With goods and a company but no waybill, sending is still disabled.
        assertFalse(app.view(R.id.tv_send).isEnabled());
        app.click(R.id.tv_send_type);
        AlertDialog picker = (AlertDialog) app.dialog();
        // Item 1 of the type picker is the no-logistics choice, and picking it alone enables
        // sending.
        picker.getListView().setItemChecked(1, true);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
        assertEquals("无需物流", app.text(R.id.tv_send_type));
        assertTrue(app.view(R.id.tv_send).isEnabled());
        app.click(R.id.tv_send);
        toast("发货成功");
        // The test returns to the detail screen, which must refresh to the awaiting-receipt status
        // after the send screen closes.
        app.current = detail;
        app.waitUntil("shipped", () -> "待收货".equals(app.text(R.id.tv_order_status)));
    }

    @Test
    public void job46_remarks() {
        View express = ordersTab(1);
        row(express, "5003").findViewById(R.id.tv_order_remarks).performClick();
        OrderRemarksActivity remarks = app.follow(OrderRemarksActivity.class);
        RecyclerView list = remarks.findViewById(R.id.rv_remarks);
        // Order 5003 starts with one remark.
        app.waitUntil("remarks", () -> list.getChildCount() == 1);
        app.click(R.id.ll_addremarks);
        app.follow(OrderWriteRemarksActivity.class);
        app.type(R.id.et_remarks, "已电话联系买家");
        app.click(R.id.tv_confirm);
        app.current = remarks;
        // The written remark is appended as the second row, and the count label follows it.
        app.waitUntil("new remark", () -> list.getChildCount() == 2);
        assertEquals("已电话联系买家", text(list.getChildAt(1), R.id.tv_content));
        assertEquals("共2条", app.text(R.id.tv_remarks_num));
        app.shot("orders-46-remarks");
    }

    @Test
    public void job47_confirmPaymentWithPassword() {
        View pay = ordersTab(0);
        row(pay, "5001").findViewById(R.id.tv_order_confirm_pay).performClick();
        Dialog d = app.dialog();
        // A wrong password keeps the dialog open and shows the server's error inside it, so the
        // same dialog is confirmed again.
        confirm(d, "wrong", null);
        app.waitUntil("refused", () -> "登录密码错误".equals(text(d.getWindow().getDecorView(), R.id.tv_error)));
        confirm(d, "demo1234", null);
        toast("确认付款成功");
        showsOrders(pay, "5002");
        // The paid order leaves page 0 and heads page 1, ahead of the orders already there.
        showsOrders(ordersTab(1), "5001", "5003", "5004", "5005");
    }

    @Test
    public void job47_confirmReceiptAndPickUpOnDetail() {
        enter();
        detail("5006");
        app.click(R.id.tv_order_confirm_receive);
        // The receipt confirmation needs only the password. The detail then shows the order as
        // finished.
        confirm(app.dialog(), "demo1234", null);
        toast("确认收货成功");
        app.waitUntil("finished", () -> "已完成".equals(app.text(R.id.tv_order_status)));
        detail("5005");
        app.click(R.id.tv_order_confirm_selffetch);
        Dialog d = app.dialog();
        app.shot("orders-47-pickup");
        // There are three outcomes: an empty mobile gives a toast, a wrong mobile gives an
        // in-dialog error, and the order's own mobile completes the pick-up.
        confirm(d, "demo1234", "");
        toast("请输入自提手机号");
        confirm(d, "demo1234", "13900000000");
        app.waitUntil("refused", () -> "自提手机号与订单不符".equals(text(d.getWindow().getDecorView(), R.id.tv_error)));
        confirm(d, "demo1234", "13912340002");
        toast("确认自提成功");
        app.waitUntil("finished", () -> "已完成".equals(app.text(R.id.tv_order_status)));
    }

    @Test
    public void job48_confirmUseOfBookingOrder() {
        View receive = ordersTab(2);
        row(receive, "5007").findViewById(R.id.tv_order_confirm_use).performClick();
        Dialog d = app.dialog();
        // An empty password is refused with a toast and the dialog stays open.
        confirm(d, "", null);
        toast("请输入系统登录密码");
        confirm(d, "demo1234", null);
        toast("确认使用成功");
        showsOrders(receive, "5006");
        // The used booking order moves to page 3, ahead of 5008 and 5010.
        showsOrders(ordersTab(3), "5007", "5008", "5010");
    }

    @Test
    public void job48_confirmOneBookingCodeOnDetail() {
        enter();
        OrderDetailActivity detail = detail("5007");
        RecyclerView codes = detail.findViewById(R.id.rv_booking_codes);
        app.waitUntil("codes", () -> codes.getChildCount() == 2);
        // Each booking code has its own operations pop-up; its first entry confirms use of that
        // code.
        codes.getChildAt(0).findViewById(R.id.ll_op).performClick();
        RecyclerView ops = popupList();
        ops.getChildAt(0).performClick();
        confirm(app.dialog(), "demo1234", null);
        toast("确认使用成功");
        app.waitUntil("code used", () -> "已使用".equals(text(codes.getChildAt(0), R.id.tv_status_text)));
        // Only the chosen code changes; the second code stays unused.
        assertEquals("未使用", text(codes.getChildAt(1), R.id.tv_status_text));
        app.shot("orders-48-booking");
    }

    /** A booking code with form data offers both 确认使用 and 查看预约信息; 确认使用 writes it off. */
    @Test
    public void job48_confirmBookingCodeWithFormDataOnDetail() {
        enter();
        ShopServiceApi.switchShop("101").blockingFirst();
        OrderDetailActivity detail = detail("5106");
        RecyclerView codes = detail.findViewById(R.id.rv_booking_codes);
        app.waitUntil("codes", () -> codes.getChildCount() == 1);
        codes.getChildAt(0).findViewById(R.id.ll_op).performClick();
        RecyclerView ops = popupList();
        // The first entry is the confirm action. The second entry, used by the next test, opens
        // the booking info.
        assertEquals("确认使用", text(ops.getChildAt(0), R.id.tv_text));
        ops.getChildAt(0).performClick();
        confirm(app.dialog(), "demo1234", null);
        toast("确认使用成功");
        app.waitUntil("code used", () -> "已使用".equals(text(codes.getChildAt(0), R.id.tv_status_text)));
    }

    /** Booking info whose value holds a quote shows it as it was written. */
    @Test
    public void bookingInfoWithAQuoteShows() {
        enter();
        ShopServiceApi.switchShop("101").blockingFirst();
        JsonArray form = new JsonArray();
        // booking_data is an array holding one string of JSON text. The Java escape \\\" puts \"
        // into that text, which the inner JSON reads as a quote, so the value shown must be
        // 靠窗"A"座.
        form.add("[{\"title\":\"座位\",\"value\":\"靠窗\\\"A\\\"座\"}]");
        // The data is written into the server's seed before the detail loads, so the screen
        // receives it on its first fetch.
        ShopServer.byId(app.server.data.seed.getAsJsonArray("orders"), "5106").add("booking_data", form);
        OrderDetailActivity detail = detail("5106");
        RecyclerView codes = detail.findViewById(R.id.rv_booking_codes);
        app.waitUntil("codes", () -> codes.getChildCount() == 1);
        codes.getChildAt(0).findViewById(R.id.ll_op).performClick();
        popupList().getChildAt(1).performClick();
        OrderBookingDataActivity info = app.follow(OrderBookingDataActivity.class);
        ArrayList<View> found = new ArrayList<>();
        app.waitUntil("booking info", () -> {
            // found is reused across polls and only grows, so the first match ends the wait.
            info.getWindow().getDecorView().findViewsWithText(found, "靠窗\"A\"座", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void presaleOrderPriceIsNotChanged() {
        // On presale order 5002, tapping change price only raises the refusal toast.
        row(ordersTab(0), "5002").findViewById(R.id.tv_order_change_price).performClick();
        toast("预售商品不支持改价");
    }
}
