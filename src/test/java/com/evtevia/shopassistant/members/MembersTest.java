/*
 * Runs the member screens — list, detail tabs, level choice, balance and points changes, coupons
 * and distributor review — inside Robolectric against the server the AppDriver starts, then the
 * refusals those screens must give. Each test enters a shop with enterShop, which repeats the
 * login and shop-switch calls and the SpManager writes the app makes, then launches a screen
 * directly. Helpers wait for list rows, views, menus and dialogs, and follow each screen the app
 * opens; back returns app.current to the screen underneath once the top one finishes. Assertions
 * read visible text, the latest toast and, where needed, server state through MemberServiceApi.
 */
package com.evtevia.shopassistant.members;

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
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.module.member.MemberLevelSimpleListActivity;
import com.evtevia.shopassistant.weight.IconRadioButton;
import com.evtevia.shopassistant.module.member.MemberListActivity;
import com.evtevia.shopassistant.module.member.detail.MemberDetailActivity;
import com.evtevia.shopassistant.module.member.detail.coupon.AddCouponActivity;
import com.evtevia.shopassistant.module.member.detail.coupon.CouponListActivity;
import com.evtevia.shopassistant.module.member.detail.recharge.MemberRechargeActivity;
import com.evtevia.shopassistant.utils.SpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member jobs (29-34) through the app's own screens, from the member list as the home screen
 * opens it, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MembersTest {

    /**
     * Each test gets its own driver, started as soon as the test instance is built.
     */
    private final AppDriver app = new AppDriver().start();

    @After
    public void stop() {
        // Running pending main-thread work before stop keeps posted work from running after the
        // driver has stopped.
        app.idle();
        app.stop();
    }

    /** Logs in and enters the shop as LoginActivity and StoreListActivity.enterStore do. */
    private static void enterShop(String shopId) {
        // The session id is stored before login so the login binds to it.
        SpManager.setSessionId(AccountServiceApi.getSessionId().blockingFirst().session_id);
        LoginBean login = AccountServiceApi.login("demo_admin", "demo1234").blockingFirst();
        SpManager.setUid(String.valueOf(login.uid));
        SpManager.setAccount("account");
        SpManager.setMerch(login.is_merch == 1);
        SpManager.setShopId(shopId);
        // The shop is switched on the server before the old store info is cleared and the
        // permissions are read, so the saved permissions are those of the new shop.
        ShopServiceApi.switchShop(shopId).blockingFirst();
        SpManager.clearStoreInfo();
        SpManager.savePowerInfo(ShopServiceApi.getPermission().blockingFirst());
    }

    private RecyclerView waitRows(int n) {
        RecyclerView list = app.view(R.id.recycler_list);
        // Waits until the adapter holds exactly n items and, when n is above 0, at least one row
        // is laid out; with n of 0, the child count test is always true, so only empty data is
        // awaited.
        app.waitUntil(n + " rows", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == n && list.getChildCount() >= Math.min(n, 1));
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The member list as the home screen starts it. */
    private RecyclerView memberList() {
        // Shop 101 holds six members, so the list is ready at six rows.
        enterShop("101");
        app.launch(MemberListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MemberListActivity.class));
        return waitRows(6);
    }

    /** Opens the member of the list's row and waits for its profile. */
    private Activity openMember(int row) {
        // The row is a visible child index, and each call enters the shop and launches the list
        // again.
        tap(memberList().getChildAt(row));
        Activity detail = app.follow(MemberDetailActivity.class);
        // A filled balance label shows the profile has loaded.
        app.waitUntil("profile", () -> !app.text(R.id.tv_member_balance).isEmpty());
        return detail;
    }

    /** Clicks and runs what the click posted (ButterKnife's click guard is re-armed by a post). */
    private void tap(View v) {
        v.performClick();
        app.idle();
    }

    private void back(Activity to) {
        // Later reads go through app.current, so it is pointed back at the screen below once the
        // top one finishes.
        app.waitUntil("screen closed", () -> app.current.isFinishing());
        app.current = to;
        app.idle();
    }

    /** Taps an entry of the bottom menu that shows over the screen. */
    private void menu(String entry) {
        // The menu is the latest popup window; its rows are awaited before being searched.
        RecyclerView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
        app.waitUntil("menu", () -> items.getChildCount() > 0);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every row whose text matches is tapped, and if none match nothing is tapped.
            if (entry.equals(text(items.getChildAt(i), R.id.tv_text))) tap(items.getChildAt(i));
        }
    }

    private void confirm() {
        tap(app.dialog().findViewById(R.id.tv_confirm));
    }

    /** Taps a tab of the member detail and lets the page slide in. */
    private void showTab(int tab) {
        // The tab views sit inside the first child of sliding_tab; idling the main looper for one
        // second lets the page slide in.
        tap(((ViewGroup) ((ViewGroup) app.view(R.id.sliding_tab)).getChildAt(0)).getChildAt(tab));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void waitFor(int id) {
        // isShown requires the view and all its ancestors to be visible, not just present.
        app.waitUntil("view " + id, () -> app.current.findViewById(id) != null && app.current.findViewById(id).isShown());
    }

    @Test
    public void job29_listAndSearchMembers() {
        RecyclerView list = memberList();
        app.shot("members-29-list");
        assertEquals("小雨", text(list.getChildAt(0), R.id.tv_member_name));
        assertEquals("余额:268.50", text(list.getChildAt(0), R.id.tv_member_balance));
        EditText search = app.view(R.id.search_keywords);
        search.setText("王芳");
        // The search action reloads the list, and waitRows(1) waits for the data to shrink from
        // six to one.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRows(1);
        app.shot("members-29-search");
        assertEquals("13900000003", text(list.getChildAt(0), R.id.tv_member_mobile));
    }

    @Test
    public void job30_memberDetailTabs() {
        openMember(0);
        assertEquals("小雨", app.text(R.id.tv_member_name));
        assertEquals("已验证", app.text(R.id.tv_member_status));
        assertEquals("金卡会员", app.text(R.id.tv_member_level));
        assertEquals("天蝎座;常客", app.text(R.id.tv_member_tip));
        assertEquals("268.50", app.text(R.id.tv_member_balance));
        assertEquals("1200", app.text(R.id.tv_member_score));
        assertEquals("未使用：1", app.text(R.id.tv_member_coupon));
        app.shot("members-30-info");
        showTab(1);
        app.waitUntil("trade", () -> !app.text(R.id.tv_order_money).isEmpty());
        assertEquals("613.00", app.text(R.id.tv_order_money));
        assertEquals("4", app.text(R.id.tv_order_num));
        assertEquals("0", app.text(R.id.tv_refund_num));
        app.shot("members-30-trade");
        showTab(2);
        // The commission page is built after the tab switch, so its view is awaited before
        // reading.
        waitFor(R.id.tv_commission_total);
        assertEquals("856.40", app.text(R.id.tv_commission_total));
        assertEquals("4 / 9 / 2", app.text(R.id.tv_child_num));
        app.shot("members-30-commission");

        openMember(3); // 赵磊: four paid orders, one refunded
        showTab(1);
        // Waiting for this member's own amount keeps the assertion from reading the earlier detail
        // screen.
        app.waitUntil("trade", () -> "364.00".equals(app.text(R.id.tv_order_money)));
        assertEquals("4 1 76.00", app.text(R.id.tv_order_num) + " " + app.text(R.id.tv_refund_num) + " " + app.text(R.id.tv_refund_money));

        enterShop("103");
        // Shop 103 is entered and member 2001's detail is opened directly with the member_id
        // extra.
        app.launch(MemberDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("member_id", "2001"));
        app.waitUntil("profile", () -> "金卡会员".equals(app.text(R.id.tv_member_level)) && !app.text(R.id.tv_register_date).isEmpty());
        showTab(1);
        app.waitUntil("trade", () -> "0.00".equals(app.text(R.id.tv_order_money)));
    }

    @Test
    public void job31_changeLevel() {
        Activity detail = openMember(1);
        app.click(R.id.tv_member_level);
        app.follow(MemberLevelSimpleListActivity.class);
        RecyclerView levels = waitRows(3);
        // The third level's radio is chosen, and the title's right text then saves it.
        tap(levels.getChildAt(2).findViewById(R.id.button));
        app.shot("members-31-levels");
        app.click(R.id.comm_title_right_text);
        back(detail);
        assertEquals("设置成功", toast());
        assertEquals("金卡会员", app.text(R.id.tv_member_level));
        // The server confirms member 1002, the second row, now has level_id 3.
        assertEquals("3", MemberServiceApi.getMemberInfo("1002").blockingFirst().data.level_id);
        app.click(R.id.tv_member_level);
        app.follow(MemberLevelSimpleListActivity.class);
        // On reopening, the saved level's radio comes up checked.
        assertTrue("the new level is checked", ((IconRadioButton) waitRows(3).getChildAt(2).findViewById(R.id.button)).isChecked());
    }

    @Test
    public void job32_changeBalanceAndPoints() {
        Activity detail = openMember(0);
        app.click(R.id.rl_balance);
        menu("增加");
        app.follow(MemberRechargeActivity.class);
        // Confirm stays disabled until the form is filled.
        assertFalse("confirm on the empty form", app.view(R.id.tv_confirm).isEnabled());
        app.type(R.id.et_balance, "20");
        app.type(R.id.et_remarks, "生日礼金");
        app.shot("members-32-recharge");
        app.click(R.id.tv_confirm);
        back(detail);
        assertEquals("增加成功", toast());
        // 268.50 plus 20 gives 288.5, shown here without the trailing zero.
        assertEquals("288.5", app.text(R.id.tv_member_balance));

        app.click(R.id.rl_score);
        menu("扣除");
        app.follow(MemberRechargeActivity.class);
        app.type(R.id.et_balance, "200");
        app.type(R.id.et_remarks, "兑换礼品");
        app.click(R.id.tv_confirm);
        back(detail);
        // 1200 points less 200 leaves 1000.
        assertEquals("1000", app.text(R.id.tv_member_score));

        app.click(R.id.rl_balance);
        menu("清零");
        confirm();
        // Clearing zeroes only the balance; the points stay at 1000.
        app.waitUntil("cleared", () -> app.text(R.id.tv_member_balance).equals("0.00"));
        assertEquals("1000", app.text(R.id.tv_member_score));
        app.shot("members-32-cleared");
    }

    @Test
    public void job33_listAndSendCoupons() {
        Activity detail = openMember(0);
        app.click(R.id.rl_coupon);
        Activity coupons = app.follow(CouponListActivity.class);
        RecyclerView held = waitRows(1);
        assertEquals("满100减10元", text(held.getChildAt(0), R.id.tv_coupon_name));
        app.click(R.id.tv_add);
        app.follow(AddCouponActivity.class);
        RecyclerView offered = waitRows(3);
        app.shot("members-33-offered");
        EditText search = app.view(R.id.search_keywords);
        search.setText("折");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRows(1);
        // Tapping the count on the only matching coupon opens a dialog for the number to send.
        tap(offered.getChildAt(0).findViewById(R.id.tv_count));
        ((EditText) app.dialog().findViewById(R.id.et_count)).setText("2");
        confirm();
        assertEquals("已选择2张", app.text(R.id.tv_coupon_num));
        tap(app.view(R.id.rl_bottom).findViewById(R.id.tv_add));
        back(coupons);
        assertEquals("添加成功", toast());
        // The held list grows from one coupon to three once two more are added.
        waitRows(3);
        app.shot("members-33-held");
        // The detail screen is still alive under the coupon list, so app.current is pointed at it
        // to read its coupon count.
        app.current = detail;
        app.waitUntil("coupon count", () -> app.text(R.id.tv_member_coupon).equals("未使用：3"));
    }

    @Test
    public void job34_distributors() {
        openMember(1);
        showTab(2);
        waitFor(R.id.tv_pass);
        app.shot("members-34-application");
        // Member 1 has a pending application; approving it shows a commission total of 0.00.
        app.click(R.id.tv_pass);
        confirm();
        waitFor(R.id.tv_commission_total);
        assertEquals("0.00", app.text(R.id.tv_commission_total));
        app.shot("members-34-approved");

        openMember(3);
        showTab(2);
        waitFor(R.id.tv_reject);
        // Rejecting member 3's application shows the audited section.
        app.click(R.id.tv_reject);
        confirm();
        waitFor(R.id.ll_audited);
        app.shot("members-34-rejected");

        openMember(2);
        showTab(2);
        waitFor(R.id.tv_set_commission);
        // For member 2, commission is set and then the agent removed, after which the
        // set-commission control shows again.
        app.click(R.id.tv_set_commission);
        confirm();
        waitFor(R.id.tv_delete_agent);
        app.click(R.id.tv_delete_agent);
        confirm();
        waitFor(R.id.tv_set_commission);
    }

    /** A search reloads the offered coupons with nothing chosen, and the chosen total says so. */
    @Test
    public void coupons_searchResetsTheChosenTotal() {
        openMember(0);
        app.click(R.id.rl_coupon);
        app.follow(CouponListActivity.class);
        app.click(R.id.tv_add);
        app.follow(AddCouponActivity.class);
        RecyclerView offered = waitRows(3);
        // Tapping add on the first offered coupon chooses one.
        tap(offered.getChildAt(0).findViewById(R.id.tv_add));
        assertEquals("已选择1张", app.text(R.id.tv_coupon_num));
        EditText search = app.view(R.id.search_keywords);
        search.setText("折");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitRows(1);
        assertEquals("已选择0张", app.text(R.id.tv_coupon_num));
    }

    @Test
    public void search_withoutMatchShowsEmptyList() {
        memberList();
        EditText search = app.view(R.id.search_keywords);
        search.setText("没有这个人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // waitRows(0) returns once the search gives no data, and the empty label must then show.
        waitRows(0);
        assertEquals("暂无数据", app.text(R.id.tv_empty));
    }

    @Test
    public void recharge_refusesWhatTheMemberDoesNotHave() {
        openMember(1);
        app.click(R.id.rl_balance);
        menu("清零");
        // Member 1 has no balance, so clearing is refused before any dialog.
        assertEquals("该用户当前没有余额", toast());
        // The same menu is read again to pick the deduct entry.
        menu("扣除");
        app.follow(MemberRechargeActivity.class);
        app.type(R.id.et_balance, "5");
        EditText remark = app.view(R.id.et_remarks);
        // Forty characters are set and a forty-first appended; the length stays 40, so the field
        // caps the input and the counter reads 40/40.
        remark.setText(new String(new char[40]).replace('\0', '备'));
        remark.append("注");
        assertEquals(40, remark.length());
        assertEquals("40/40", app.text(R.id.tv_remarks_limit));
        app.click(R.id.tv_confirm);
        // Deducting 5 from an empty balance is refused and the screen stays open.
        assertEquals("扣除数量不能超过当前余额", toast());
        assertFalse(app.current.isFinishing());
    }

    @Test
    public void recharge_fromListRowUpdatesTheRow() {
        RecyclerView list = memberList();
        Activity members = app.current;
        // The row's more button reveals its action mask, from which the recharge entry is tapped.
        tap(list.getChildAt(2).findViewById(R.id.iv_more));
        app.waitUntil("row actions", () -> list.getChildAt(2).findViewById(R.id.cl_mask).isShown());
        tap(list.getChildAt(2).findViewById(R.id.tv_member_recharge));
        app.follow(MemberRechargeActivity.class);
        assertEquals("50.00", app.text(R.id.tv_member_balance));
        app.type(R.id.et_balance, "30");
        app.type(R.id.et_remarks, "现金充值");
        app.click(R.id.tv_confirm);
        back(members);
        // The row's balance of 50.00 plus 30 must show as 80.
        app.waitUntil("row balance", () -> text(list.getChildAt(2), R.id.tv_member_balance).equals("余额:80"));
    }

    @Test
    public void clear_withStaleAmountShowsServerRefusal() {
        openMember(0);
        // Another device deducts 100 on the server, so the 268.50 the screen still shows is more
        // than the server holds.
        MemberServiceApi.recharge("1001", "-100", "另一台设备扣除", true).blockingFirst();
        app.click(R.id.rl_balance);
        menu("清零");
        confirm();
        app.waitUntil("refusal", () -> "余额不足".equals(toast()));
        // After the refusal the screen keeps its old balance.
        assertEquals("268.50", app.text(R.id.tv_member_balance));
    }

    @Test
    public void choices_requiredForLevelAndCoupons() {
        Activity detail = openMember(0);
        app.click(R.id.tv_member_level);
        app.follow(MemberLevelSimpleListActivity.class);
        waitRows(3);
        // Saving with no level chosen is refused.
        app.click(R.id.comm_title_right_text);
        assertEquals("请选择会员等级", toast());
        app.click(R.id.comm_title_back);
        back(detail);
        app.click(R.id.rl_coupon);
        app.follow(CouponListActivity.class);
        app.click(R.id.tv_add);
        app.follow(AddCouponActivity.class);
        waitRows(3);
        // Adding with no coupon chosen is refused.
        tap(app.view(R.id.rl_bottom).findViewById(R.id.tv_add));
        assertEquals("您还没有选择优惠券", toast());
    }

    @Test
    public void clerk_withoutManageRightCannotChangeMoney() {
        // Shop 102's saved permissions lack member management, so the balance and coupon rows
        // refuse with a toast.
        enterShop("102");
        app.launch(MemberDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("member_id", "2001"));
        app.waitUntil("profile", () -> app.text(R.id.tv_member_balance).equals("30.00"));
        app.click(R.id.rl_balance);
        assertEquals("暂无会员管理权限", toast());
        app.click(R.id.rl_coupon);
        assertEquals("暂无会员管理权限", toast());
    }
}
