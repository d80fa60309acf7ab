/*
 * Drives the app's goods tab under Robolectric against the fake server held by AppDriver, then
 * checks both the screens and the server's stored JSON. Each test first calls openGoodsTab, which
 * seeds the SpManager session the way the login flow does, launches NavActivity and switches to
 * the goods tab, storing that tab's view in the tab field that the list, click and menu helpers
 * search. Navigation works by tapping views found by id or exact text, then picking up the started
 * screen with app.follow. The on helper runs work on such a child screen, taps its save or back id
 * and restores app.current, so nested calls return to the right parent. Results are read back from
 * the server through goods, items and values.
 */
package com.evtevia.shopassistant.goods;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.module.customerview.form.FormLayout;
import com.evtevia.shopassistant.AppDriver;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.goods.GoodsBean;
import com.evtevia.shopassistant.module.common.EditActivity;
import com.evtevia.shopassistant.module.common.RichEditActivity;
import com.evtevia.shopassistant.module.goods.GoodsAuditDetailActivity;
import com.evtevia.shopassistant.module.goods.GoodsAuditListActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsCardEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsCategoryEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsDispatchEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsEditStoreActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsFormEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsGroupEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsParamsDetailEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsParamsEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsParamsTemplateListActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsSkuDetailEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsSkuEditActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsStatusEditActivity;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.MyCommonTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods jobs 36-41 from the goods tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp")
public class GoodsTest {

    /**
     * Built in a field initializer, so JUnit's new test instance per method gives each test its
     * own started driver and server data; stop closes it after the test.
     */
    private final AppDriver app = new AppDriver().start();
    /** The goods tab's view. */
    private View tab;

    @After
    public void stop() {
        app.stop();
    }

    /** Logs in and enters shop 101 (and that store) as the login, shop and store screens do, then opens the goods tab. */
    private void openGoodsTab(String store) {
        // Every later API call here runs after the session id is stored, so this has to come
        // first.
        SpManager.setSessionId(AccountServiceApi.getSessionId().blockingFirst().session_id);
        SpManager.setAttachmentRoot(ShopServiceApi.getSettings().blockingFirst().settings.attachment_root);
        // Merchant mode is taken from the login response's is_merch field: only the value 1 turns
        // it on.
        SpManager.setMerch(AccountServiceApi.login("demo_admin", "demo1234").blockingFirst().is_merch == 1);
        // The shop id is stored before switching, matching the order the shop screen uses.
        SpManager.setShopId("101");
        ShopServiceApi.switchShop("101").blockingFirst();
        // Store mode follows the argument: null leaves the shop-wide view, and any id both turns
        // store mode on and switches to that store.
        SpManager.setStore(store != null);
        if (store != null) {
            SpManager.setStoreId(store);
            ShopServiceApi.switchStore(store).blockingFirst();
        }
        // Permissions are fetched only after the shop and store switches, so they are read in the
        // same context the app would have.
        SpManager.savePowerInfo(ShopServiceApi.getPermission().blockingFirst());
        // NavActivity reads these extras at launch; the tests never change them.
        NavActivity nav = app.launch(NavActivity.class, new Intent().putExtra("days", 365).putExtra("has_customer", false));
        ArrayList<View> add = new ArrayList<>();
        // findViewsWithText matches any text containing the phrase, so this is a check that
        // nothing on the home page carries the add-goods label yet. Later tap calls for that label
        // must then resolve to the goods tab's own button.
        nav.getWindow().getDecorView().findViewsWithText(add, "添加商品", View.FIND_VIEWS_WITH_TEXT);
        assertTrue("add button over home", add.isEmpty());
        ((MyCommonTabLayout) nav.findViewById(R.id.tab_nav_bottom)).getTabView(NavActivity.goodsTabIndex).performClick();
        // Idle lets the tab switch and its fragment creation run before the drawer view is looked
        // up.
        app.idle();
        // Every later tab-scoped lookup (list, click, menu) searches inside this view, so it must
        // be set before those helpers run.
        tab = nav.findViewById(R.id.drawer);
        // Waits until the first status page has loaded at least one goods, so tests start from a
        // populated list.
        app.waitUntil("goods list", () -> titles(0).size() > 0);
    }

    /** The goods list of that status tab, tapping the tab first. */
    private RecyclerView list(int page) {
        // Page indexes follow the pager's order: in these tests 0 holds on-sale goods, and 1 to 3
        // hold the other status lists.
        ViewPager pager = tab.findViewById(R.id.goodslist_viewpager);
        // The tab title is tapped only when another page is showing, so repeated calls on the
        // current page do not reload it.
        if (pager.getCurrentItem() != page) {
            ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.sliding_tab)).getChildAt(0)).getChildAt(page).performClick();
            app.idle();
        }
        // The recycler is taken from the fragment the adapter hands back for that page; its view
        // must already exist, which the tab tap and idle above bring about for a page not yet
        // shown.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recycler_list);
    }

    /**
     * Reads the adapter's data rather than the visible rows, so goods scrolled out of view still
     * count and order matches the server's list order.
     */
    private List<String> titles(int page) {
        List<String> out = new ArrayList<>();
        // Each entry is cast to GoodsBean, so a list holding any other bean type would throw here.
        for (Object g : ((BaseQuickAdapter<?, ?>) list(page).getAdapter()).getData()) out.add(((GoodsBean) g).title);
        return out;
    }

    /**
     * Compares the exact list, order and count included; with no titles it waits for the page to
     * become empty.
     */
    private void waitTitles(int page, String... titles) {
        List<String> want = Arrays.asList(titles);
        app.waitUntil("titles " + want, () -> titles(page).equals(want));
    }

    /**
     * Looks only inside the goods tab view, so ids from child screens must go through app.click
     * instead.
     */
    private void click(int id) {
        tab.findViewById(id).performClick();
        app.idle();
    }

    /**
     * Only the most recent toast is compared, so earlier toasts with other text do not block a
     * match.
     */
    private void waitToast(String text) {
        app.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the row menu of that goods on that tab and returns the row. */
    private View menu(int page, String title) {
        // indexOf gives -1 for a title not in the adapter, and an unbound row gives a null holder,
        // so the title must be loaded and its row laid out or this line throws.
        View row = list(page).findViewHolderForAdapterPosition(titles(page).indexOf(title)).itemView;
        // The more button opens the row's action menu inside the same row view, which is why the
        // row is returned for the action lookup.
        row.findViewById(R.id.more).performClick();
        app.idle();
        return row;
    }

    /** Taps that row menu action, confirms it and waits for its toast. */
    private void rowAction(int page, String title, int action, String toast) {
        menu(page, title).findViewById(action).performClick();
        app.idle();
        // Every row action asks for confirmation first; the toast only appears after the confirm
        // tap.
        app.dialog().findViewById(R.id.tv_confirm).performClick();
        waitToast(toast);
    }

    /** Taps the view showing exactly that text (in the dialog when one shows) through its clickable parent. */
    private void tap(String text) {
        // A showing dialog takes priority because its window sits above the screen and the text
        // asked for lives there.
        Dialog d = app.dialog();
        // app.current must point at the screen in front, which on and follow keep up to date.
        View root = (d != null && d.isShowing() ? d.getWindow() : app.current.getWindow()).getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also returns views whose text merely contains the phrase, so only
        // exact matches are kept; the first remaining one is used.
        found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        app.idle();
    }

    /** Taps the view with that id in the list row showing that text. */
    private void inRow(String text, int id) {
        // Only the current screen's window is searched, without dialogs.
        ArrayList<View> found = new ArrayList<>();
        app.current.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.findViewById(id).performClick();
        app.idle();
    }

    /** The row at that position of a list of the current screen, scrolled into view. */
    private View row(int list, int position) {
        // The position must exist in the adapter; scrolling binds it, and the wait covers the
        // layout pass that creates the holder.
        RecyclerView rv = app.view(list);
        rv.scrollToPosition(position);
        app.waitUntil("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a form row of the current screen. */
    private void form(int id) {
        ((FormLayout) app.view(id)).getEditText().performClick();
        app.idle();
    }

    /**
     * Sets text directly, without taps or focus, on the FormLayout inside the given parent, which
     * may be a single list row.
     */
    private void type(View in, int id, String text) {
        ((FormLayout) in.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Same as above, searched over the whole current window.
     */
    private void type(int id, String text) {
        type(app.current.getWindow().getDecorView(), id, text);
    }

    /** Follows the app to the next screen, does the work there, taps save and comes back. */
    private <T extends Activity> void on(Class<T> screen, Consumer<T> work, int save) {
        // Kept so app.current can point back here after the child screen saves and closes; inner
        // on calls restore their own parents the same way.
        Activity back = app.current;
        // app.follow must find the child started by the tap that came just before, so the caller
        // starts the screen first and calls on afterwards.
        work.accept(app.follow(screen));
        // The id is looked up on the child screen; passing a back id instead leaves without
        // saving.
        app.click(save);
        // Restored before idling so results that the closing child hands back land while the
        // parent is again the current screen.
        app.current = back;
        app.idle();
    }

    /** The picker the app just opened hands back these new pictures, as a gallery would. */
    private void pick(int... colors) {
        // Cleared first so files queued by an earlier pick are not handed back again.
        PictureSelector.nextFiles.clear();
        for (int color : colors) {
            // Files are named after the color in hex, so Color.RED (0xFFFF0000) becomes
            // ffff0000.png; picking the same color twice rewrites one file.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), Integer.toHexString(color) + ".png");
            // Each picture is a 64 by 64 bitmap filled with one solid color.
            Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                // A write failure fails the test at once instead of handing back a missing file.
                throw new AssertionError(e);
            }
            PictureSelector.nextFiles.add(f.getPath());
        }
        // The screen that opened the picker receives the result, so it is remembered before
        // following the picker.
        Activity back = app.current;
        // The picker activity is followed and its result returned straight to that screen, so no
        // picker UI is touched.
        app.returnResult(app.follow(PictureSelectorActivity.class), back);
    }

    /**
     * Leaves the goods-type picker open, so callers tap a type name next.
     */
    private GoodsEditActivity openAddForm() {
        tap("＋ 添加商品");
        GoodsEditActivity edit = app.follow(GoodsEditActivity.class);
        // The save button appears only once the form has loaded; waiting for it keeps later taps
        // off a half-built form.
        app.waitUntil("add form", () -> edit.findViewById(R.id.tv_save).getVisibility() == View.VISIBLE);
        form(R.id.goodsedit_type);
        return edit;
    }

    /**
     * Taps the goods row by its title; in store mode this opens the store goods editor, not the
     * full editor.
     */
    private GoodsEditStoreActivity openStoreGoods(String title) {
        tap(title);
        GoodsEditStoreActivity store = app.follow(GoodsEditStoreActivity.class);
        // Waits for the visible save button, as openAddForm does, so the row values are in place
        // before edits.
        app.waitUntil("store goods", () -> store.findViewById(R.id.tv_save).getVisibility() == View.VISIBLE);
        return store;
    }

    /**
     * Clicks the switch without idling; the following save click or app.view call runs the pending
     * work.
     */
    private void toggle(int id) {
        ((FormLayout) app.view(id)).getSwitchView().performClick();
    }

    /** Opens that goods from the audit list and taps approve or refuse; returns the editor. */
    private GoodsEditActivity audit(Activity list, String title, int button) {
        // Set first so tap and follow work from the audit list even when another screen was
        // current.
        app.current = list;
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText appends on each poll, which is harmless because only emptiness is
        // checked.
        app.waitUntil("audit row " + title, () -> {
            list.getWindow().getDecorView().findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
            // Also waits until no dialog shows, since tap would otherwise search a showing dialog
            // and miss the row.
            return !rows.isEmpty() && (app.dialog() == null || !app.dialog().isShowing());
        });
        tap(title);
        GoodsEditActivity check = app.follow(GoodsEditActivity.class);
        // The audit buttons appear once the goods has loaded in review mode.
        app.waitUntil("audit buttons", () -> check.findViewById(R.id.ll_audit_btns).getVisibility() == View.VISIBLE);
        // In review mode the editor must not also offer save next to the approve and refuse
        // buttons.
        assertFalse("save beside the audit buttons", check.findViewById(R.id.tv_save).isShown());
        // The button opens GoodsAuditDetailActivity, which the caller follows next.
        app.click(button);
        return check;
    }

    /** Taps the group row once the groups have arrived (before that it does nothing). */
    private void openGroups() {
        // A tap before the groups arrive starts nothing, so the row is tapped again on each poll.
        app.waitUntil("group picker", () -> {
            app.current.findViewById(R.id.ll_group).performClick();
            // peekNextStartedActivity does not consume the queued intent, so the caller's
            // app.follow can still pick it up.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
    }

    /** The server's goods with that title. */
    private JsonObject goods(String title) {
        // A linear scan over the server's goods; the first goods with that title wins, and null
        // comes back when none match.
        for (JsonElement e : items()) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Reads the live server section, so deletions made through the app show up here at once.
     */
    private Iterable<JsonElement> items() {
        return app.server.data.section("goods").getAsJsonArray("items");
    }

    /** Values of those members of each server object, e.g. "title price" per option. */
    private String values(Iterable<? extends JsonElement> list, String... keys) {
        // For example two objects with status 1 and deleted 0, then status 0 and deleted 0, asked
        // for "status", "deleted", give "[1 0, 0 0]": members joined by spaces, objects by the
        // list's ", ".
        List<String> out = new ArrayList<>();
        for (JsonElement e : list) {
            StringBuilder b = new StringBuilder();
            // A key missing from an object makes get return null and getAsString throw, so every
            // key must be present on each object.
            for (String k : keys) b.append(b.length() > 0 ? " " : "").append(e.getAsJsonObject().get(k).getAsString());
            out.add(b.toString());
        }
        return out.toString();
    }

    /**
     * Covers the status tabs, keyword search, the filter drawer and its reset.
     */
    @Test
    public void job36BrowseByStatusSearchAndFilter() {
        openGoodsTab(null);
        // The first page lists exactly these three goods in server order.
        waitTitles(0, "纯棉圆领T恤", "羊毛呢大衣", "视频会员月卡");
        app.shot("goods-36-on-sale");
        EditText search = tab.findViewById(R.id.search_keywords);
        search.setText("大衣");
        // The search runs on the IME search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitTitles(0, "羊毛呢大衣");
        // Cancelling the search brings back the full unfiltered list.
        click(R.id.search_cancle);
        waitTitles(0, "纯棉圆领T恤", "羊毛呢大衣", "视频会员月卡");

        click(R.id.ll_drawer);
        // The tags are passed as the filter options carry them in the drawer; the two choices
        // together narrow the list to two goods.
        tab.findViewWithTag("12").performClick();
        tab.findViewWithTag("31").performClick();
        app.shot("goods-36-filter");
        click(R.id.txtConfirm);
        waitTitles(0, "羊毛呢大衣", "视频会员月卡");
        click(R.id.ll_drawer);
        // Reset clears the chosen filters, and confirm applies the empty filter.
        click(R.id.txtReset);
        click(R.id.txtConfirm);

        // Each remaining tab holds one goods; page 0 is checked again last to show that the reset
        // took effect there.
        waitTitles(1, "挂耳咖啡礼盒");
        waitTitles(2, "坚果大礼包");
        waitTitles(3, "旧款帆布包");
        waitTitles(0, "纯棉圆领T恤", "羊毛呢大衣", "视频会员月卡");
    }

    /**
     * Checks that a non-numeric stock is refused, and that the card library row hides while specs
     * exist and comes back when they are removed.
     */
    @Test
    public void addGoodsRefusesWordStockAndShowsCardLibraryAgainAfterSpecs() {
        openGoodsTab(null);
        openAddForm();
        tap("实体商品");
        form(R.id.goodsedit_title);
        on(EditActivity.class, a -> app.type(R.id.et_edit_content, "真丝围巾"), R.id.tv_save);
        type(R.id.goodsedit_price, "168");
        type(R.id.goodsedit_stock, "十条");
        type(R.id.goodsedit_sale, "0");
        app.click(R.id.tv_save);
        // Asserted without waiting, so this refusal happens on the client before any request.
        assertEquals("请填写正确的库存数量", ShadowToast.getTextOfLatestToast());

        // Switching the type to card goods reuses the form already filled in.
        form(R.id.goodsedit_type);
        tap("电子卡密");
        form(R.id.goodsedit_sku);
        on(GoodsSkuEditActivity.class, a -> {
            app.click(R.id.tv_add_sku);
            ((EditText) app.view(R.id.et_sku_name)).setText("时长");
            app.click(R.id.tv_add_child_sku);
            ((EditText) app.view(R.id.et_sku_name_child)).setText("季卡");
        }, R.id.comm_title_right_text);
        // With one spec and one value defined, the card library row is hidden.
        assertEquals(View.GONE, app.view(R.id.goodsedit_goodscard).getVisibility());
        form(R.id.goodsedit_sku);
        on(GoodsSkuEditActivity.class, a -> {
            // Deleting the only spec asks for confirmation; saving the empty spec list brings the
            // card library row back.
            app.click(R.id.sku_name_del);
            app.dialog().findViewById(R.id.tv_confirm).performClick();
        }, R.id.comm_title_right_text);
        assertEquals(View.VISIBLE, app.view(R.id.goodsedit_goodscard).getVisibility());
        form(R.id.goodsedit_goodscard);
        on(GoodsCardEditActivity.class, a -> tap("音乐会员年卡库"), R.id.comm_title_right_text);
        app.click(R.id.tv_save);
        // With the card library chosen, save stops at the next missing field: the main image.
        assertEquals("请上传商品主图", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A negative price passes the client checks and is refused only by the server, after which a
     * corrected save must carry just the banners still shown.
     */
    @Test
    public void addGoodsAfterServerRefusalSendsOnlyTheBannersKept() {
        openGoodsTab(null);
        GoodsEditActivity edit = openAddForm();
        tap("实体商品");
        form(R.id.goodsedit_title);
        on(EditActivity.class, a -> app.type(R.id.et_edit_content, "真丝围巾"), R.id.tv_save);
        type(R.id.goodsedit_price, "-168");
        type(R.id.goodsedit_stock, "25");
        type(R.id.goodsedit_sale, "0");
        app.click(R.id.iv_goodsedit_thumb);
        // The thumb gets one red picture; the banner picker then adds two more.
        pick(Color.RED);
        ((RecyclerView) app.view(R.id.imageadd_banner)).getChildAt(0).findViewById(R.id.fiv).performClick();
        pick(Color.GREEN, Color.BLUE);
        // taps save until the uploads are done and the server has refused the price
        app.waitUntil("refusal", () -> {
            if ("请填写正确的商品价格".equals(ShadowToast.getTextOfLatestToast())) return true;
            app.click(R.id.tv_save);
            return false;
        });
        type(R.id.goodsedit_price, "168");
        ((RecyclerView) app.view(R.id.imageadd_banner)).getChildAt(0).findViewById(R.id.ll_del).performClick();
        app.click(R.id.tv_save);
        app.waitUntil("saved", edit::isFinishing);
        // One banner left out of two proves the deleted banner is not sent with the retried save.
        assertEquals(1, goods("真丝围巾").getAsJsonArray("thumbs").size());
    }

    /** Specs changed on save or, through a deletion, on back clear the stale options; a deletion keeps the other rows' typed names. */
    @Test
    public void changedSpecsClearTheOptionsAndDeletingKeepsTypedNames() {
        // The list screen is kept so the second round can open the same goods again from it.
        openGoodsTab(null);
        Activity list = app.current;
        tap("纯棉圆领T恤");
        GoodsEditActivity edit = app.follow(GoodsEditActivity.class);
        app.waitUntil("goods", () -> "多规格".equals(((FormLayout) edit.findViewById(R.id.goodsedit_sku)).getDescText()));
        form(R.id.goodsedit_sku);
        on(GoodsSkuEditActivity.class, a -> {
            ((EditText) app.view(R.id.et_sku_name)).setText("颜色分类");
            ((ViewGroup) app.view(R.id.ll_sku_container)).getChildAt(1).findViewById(R.id.sku_name_del).performClick();
            app.dialog().findViewById(R.id.tv_confirm).performClick();
            assertEquals("颜色分类", ((EditText) app.view(R.id.et_sku_name)).getText().toString());
        }, R.id.comm_title_back);
        app.click(R.id.tv_save);
        // The editor now asks for the option details again instead of saving the old options.
        waitToast("请编辑多规格信息");

        app.current = list;
        tap("纯棉圆领T恤");
        GoodsEditActivity again = app.follow(GoodsEditActivity.class);
        app.waitUntil("goods", () -> "多规格".equals(((FormLayout) again.findViewById(R.id.goodsedit_sku)).getDescText()));
        form(R.id.goodsedit_sku);
        on(GoodsSkuEditActivity.class, a -> {
            // The third spec row is filled through its own child views, since lookups by id alone
            // would find the first row.
            app.click(R.id.tv_add_sku);
            ((EditText) ((ViewGroup) app.view(R.id.ll_sku_container)).getChildAt(2).findViewById(R.id.et_sku_name)).setText("款式");
            ((ViewGroup) app.view(R.id.ll_sku_container)).getChildAt(2).findViewById(R.id.tv_add_child_sku).performClick();
            ((EditText) ((ViewGroup) app.view(R.id.ll_sku_container)).getChildAt(2).findViewById(R.id.et_sku_name_child)).setText("短袖");
        }, R.id.comm_title_right_text);
        app.click(R.id.tv_save);
        waitToast("请编辑多规格信息");
        // Neither editor closed, so the server still holds the original goods.
        assertFalse(edit.isFinishing() || again.isFinishing());
    }

    /**
     * Saving the form and status screens without touching them must keep the goods' form and
     * status as loaded.
     */
    @Test
    public void editGoodsKeepsFormAndStatusWhenTheirScreensAreSavedUntouched() {
        openGoodsTab(null);
        tap("纯棉圆领T恤");
        GoodsEditActivity edit = app.follow(GoodsEditActivity.class);
        app.waitUntil("goods", () -> "尺码登记表".equals(((FormLayout) edit.findViewById(R.id.goodsedit_form)).getDescText()));
        form(R.id.goodsedit_form);
        on(GoodsFormEditActivity.class, a -> { }, R.id.comm_title_right_text);
        Activity[] status = new Activity[1];
        form(R.id.goodsedit_status);
        on(GoodsStatusEditActivity.class, a -> status[0] = a, R.id.comm_title_right_text);
        // The status screen must close on save even with no change.
        assertTrue("status screen closed", status[0].isFinishing());
        assertEquals("尺码登记表", ((FormLayout) app.view(R.id.goodsedit_form)).getDescText());
        app.click(R.id.tv_save);
        app.waitUntil("saved", edit::isFinishing);
        // Both form_id and status stay 1 after the full save.
        assertEquals("[1 1]", values(Arrays.asList(goods("纯棉圆领T恤")), "form_id", "status"));
    }

    /**
     * Each move goes through a confirm dialog; cancelling it leaves the server unchanged.
     */
    @Test
    public void job37ShelveRecycleRestoreDeleteAfterConfirming() {
        openGoodsTab(null);
        menu(0, "羊毛呢大衣").findViewById(R.id.list_goodsunsale).performClick();
        app.shot("goods-37-confirm");
        app.dialog().findViewById(R.id.tv_cancel).performClick();
        // Status is still 1 after the cancel, so the cancel sent nothing.
        assertEquals("1", goods("羊毛呢大衣").get("status").getAsString());
        rowAction(0, "羊毛呢大衣", R.id.list_goodsunsale, "下架成功");
        waitTitles(0, "纯棉圆领T恤", "视频会员月卡");
        // Unshelving moves the coat to page 2, ahead of the goods already there.
        waitTitles(2, "羊毛呢大衣", "坚果大礼包");
        rowAction(2, "羊毛呢大衣", R.id.list_goodsunsale, "上架成功");
        // Deleting from page 2 moves the gift box to the recycle page rather than removing it.
        rowAction(2, "坚果大礼包", R.id.list_goodsdelete, "删除成功");
        waitTitles(2);
        waitTitles(3, "坚果大礼包", "旧款帆布包");
        // On the recycle page the unsale action restores, and delete removes for good.
        rowAction(3, "旧款帆布包", R.id.list_goodsunsale, "恢复成功");
        rowAction(3, "坚果大礼包", R.id.list_goodsdelete, "删除成功");
        waitTitles(3);
        // Only id 4, the gift box deleted twice, is gone from the server.
        assertEquals("[1, 2, 3, 5, 6, 7, 8, 9]", values(items(), "id"));
        // The coat was shelved again (status 1), and the restored bag is back with status 0 and
        // deleted 0.
        assertEquals("[1 0, 0 0]", values(Arrays.asList(goods("羊毛呢大衣"), goods("旧款帆布包")), "status", "deleted"));
    }

    /**
     * Storage permissions and a mounted state are set so saving the poster can write to the public
     * pictures folder.
     */
    @Test
    public void job38PromoteCopyLinkSavePoster() {
        openGoodsTab(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        menu(0, "羊毛呢大衣").findViewById(R.id.list_goodspopularize).performClick();
        app.idle();
        // The promote menu opens as a popup window, not a dialog, so its content is taken from the
        // shadow application.
        View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        share.findViewById(R.id.iv_poster).performClick();
        ImageView poster = app.dialog().findViewById(R.id.iv_poster);
        // Waits until the poster is a bitmap whose top-left pixel has the expected color, showing
        // the drawn poster has loaded.
        app.waitUntil("poster image", () -> poster.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) poster.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF222222);
        app.shot("goods-38-poster");
        app.dialog().findViewById(R.id.iv_poster_save).performClick();
        waitToast("保存成功");
        // Exactly one file in DCIM shows the save wrote a single image.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles().length);

        share.findViewById(R.id.ll_copy_link).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts the goods detail address for shop 101 and goods id 2 on the clipboard.
        assertEquals("https://shop.example/wap/101/goods/detail?id=2", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Fills every picker of the add form, including images and rich content, then checks what the
     * server stored.
     */
    @Test
    public void job39AddGoods() {
        openGoodsTab(null);
        GoodsEditActivity edit = openAddForm();
        tap("实体商品");
        form(R.id.goodsedit_title);
        on(EditActivity.class, a -> app.type(R.id.et_edit_content, "真丝围巾"), R.id.tv_save);
        type(R.id.goodsedit_price, "168");
        type(R.id.goodsedit_stock, "25");
        type(R.id.goodsedit_sale, "0");
        form(R.id.goodsedit_category);
        on(GoodsCategoryEditActivity.class, a -> tap("T恤"), R.id.comm_title_right_text);
        form(R.id.goodsedit_goodsdispatch);
        on(GoodsDispatchEditActivity.class, a -> tap("江浙沪包邮"), R.id.comm_title_right_text);
        form(R.id.goodsedit_status);
        on(GoodsStatusEditActivity.class, a -> tap("放置仓库"), R.id.comm_title_right_text);
        form(R.id.goodsedit_form);
        on(GoodsFormEditActivity.class, a -> tap("礼品留言"), R.id.comm_title_right_text);
        app.click(R.id.iv_goodsedit_thumb);
        pick(Color.RED);
        ((RecyclerView) app.view(R.id.imageadd_banner)).getChildAt(0).findViewById(R.id.fiv).performClick();
        pick(Color.GREEN, Color.BLUE);
        form(R.id.goodsedit_content);
        on(RichEditActivity.class, a -> {
            EditText editor = app.view(R.id.editor);
            editor.setText("柔软亲肤");
            // The cursor is placed after the four typed characters, so the picture is inserted at
            // the end of the text.
            editor.setSelection(4);
            tap("图片");
            pick(Color.YELLOW);
        }, R.id.comm_title_right_text);
        app.shot("goods-39-add");
        app.click(R.id.tv_save);
        app.waitUntil("saved", edit::isFinishing);
        // The new goods lands on page 2 because the warehouse status was chosen.
        waitTitles(2, "坚果大礼包", "真丝围巾");
        JsonObject g = goods("真丝围巾");
        // Price and stock as typed; dispatch, status and form ids are those of the chosen entries.
        assertEquals("[168 25 2 0 2]", values(Arrays.asList(g), "price", "stock", "dispatch_id", "status", "form_id"));
        // Two banners from the green and blue picks; the category list holds the chosen category's
        // id.
        assertEquals("[\"11\"] 2", g.get("category_ids") + " " + g.getAsJsonArray("thumbs").size());
        // The thumb path must name an attachment the server received through upload.
        assertTrue(app.server.data.attachments.containsKey(g.get("thumb").getAsString()));
        // The content must be the typed text followed by one uploaded image, inside a single
        // paragraph.
        assertTrue(g.get("content").getAsString().matches("<p dir=\"ltr\">柔软亲肤<img src=\"images/\\w+\\.png\"></p>\\s*"));
    }

    /**
     * Adds a size value, fills the new options, picks a params template and checks the saved
     * options and totals.
     */
    @Test
    public void job39EditSpecsSkusAndParams() {
        openGoodsTab(null);
        tap("纯棉圆领T恤");
        GoodsEditActivity edit = app.follow(GoodsEditActivity.class);
        app.waitUntil("goods", () -> "多规格".equals(((FormLayout) edit.findViewById(R.id.goodsedit_sku)).getDescText()));
        form(R.id.goodsedit_title);
        on(EditActivity.class, a -> app.type(R.id.et_edit_content, "纯棉圆领T恤2025"), R.id.tv_save);
        form(R.id.goodsedit_sku);
        on(GoodsSkuEditActivity.class, a -> {
            ((ViewGroup) app.view(R.id.ll_sku_container)).getChildAt(1).findViewById(R.id.tv_add_child_sku).performClick();
            ViewGroup sizes = ((ViewGroup) app.view(R.id.ll_sku_container)).getChildAt(1).findViewById(R.id.ll_child_sku_container);
            ((EditText) sizes.getChildAt(2).findViewById(R.id.et_sku_name_child)).setText("XL");
        }, R.id.comm_title_right_text);
        form(R.id.goodsedit_sku_detail);
        on(GoodsSkuDetailEditActivity.class, a -> {
            // With two colors and three sizes the options run white M, white L, white XL, black M,
            // black L, black XL, so rows 2 and 5 are the two new XL options.
            for (int i : new int[]{2, 5}) {
                type(row(R.id.recycler_list, i), R.id.goodssku_detail_price, "69");
                type(row(R.id.recycler_list, i), R.id.goodssku_detail_stock, "6");
            }
        }, R.id.comm_title_right_text);
        form(R.id.goodsedit_params);
        on(GoodsParamsEditActivity.class, a -> {
            inRow("填充式模版", R.id.update);
            on(GoodsParamsDetailEditActivity.class, d -> {
                app.click(R.id.rl_template);
                on(GoodsParamsTemplateListActivity.class, t -> tap("箱包参数"), R.id.comm_title_right_text);
                ((EditText) row(R.id.recycler_list, 0).findViewById(R.id.et_value)).setText("帆布");
            }, R.id.comm_title_right_text);
        }, R.id.comm_title_right_text);
        app.shot("goods-39-edit");
        app.click(R.id.tv_save);
        app.waitUntil("saved", edit::isFinishing);
        waitTitles(0, "纯棉圆领T恤2025", "羊毛呢大衣", "视频会员月卡");
        JsonObject g = goods("纯棉圆领T恤2025");
        // Existing options keep their prices and stock; only the XL options carry the typed
        // values.
        assertEquals("[白色+M 59.00 10, 白色+L 59.00 10, 白色+XL 69 6, 黑色+M 65.00 12, 黑色+L 65.00 8, 黑色+XL 69 6]",
                values(g.getAsJsonArray("options"), "title", "price", "stock"));
        // Total stock is the sum of option stock: 10 + 10 + 6 + 12 + 8 + 6 = 52.
        assertEquals("52 3 [材质 帆布]", g.get("stock").getAsString() + " " + g.get("params_id").getAsString() + " "
                + values(g.getAsJsonObject("params").getAsJsonArray("text"), "param_name", "param_value"));
    }

    /**
     * In store 201 only the on-sale goods are listed, and edits go to that store's entry, not to
     * the goods itself.
     */
    @Test
    public void job40EditStoreGoods() {
        openGoodsTab("201");
        waitTitles(0, "纯棉圆领T恤", "羊毛呢大衣");
        // Unshelving here changes only store 201's status for the coat.
        rowAction(0, "羊毛呢大衣", R.id.list_goodsunsale, "下架成功");
        waitTitles(0, "纯棉圆领T恤");
        GoodsEditStoreActivity store = openStoreGoods("纯棉圆领T恤");
        // Turns store delivery on and express off, as the saved dispatch_mode shows.
        toggle(R.id.goodsedit_dispatch_mode_store);
        toggle(R.id.goodsedit_dispatch_mode_express);
        // Row 3 is the fourth option, stored under key "4" in the store's option map.
        type(row(R.id.recycler_list, 3), R.id.goodsedit_price1, "60");
        type(row(R.id.recycler_list, 3), R.id.goodsedit_stock1, "2");
        app.shot("goods-40-store");
        app.click(R.id.tv_save);
        app.waitUntil("saved", store::isFinishing);
        JsonObject mine = goods("纯棉圆领T恤").getAsJsonObject("stores").getAsJsonObject("201");
        assertEquals("{\"express\":\"0\",\"store\":\"1\",\"selffetch\":\"1\"}", mine.get("dispatch_mode").toString());
        // Options not edited stay as they were: option 1 keeps its earlier store price, and the
        // others stay blank.
        assertEquals("{\"1\":{\"self_price\":\"55.00\",\"self_stock\":\"5\"},\"2\":{\"self_price\":\"\",\"self_stock\":\"\"},"
                + "\"3\":{\"self_price\":\"\",\"self_stock\":\"\"},\"4\":{\"self_price\":\"60\",\"self_stock\":\"2\"}}", mine.get("options").toString());
        assertEquals("0", goods("羊毛呢大衣").getAsJsonObject("stores").getAsJsonObject("201").get("status").getAsString());
    }

    /**
     * Approves one merchant goods with a group, and refuses another with a reason.
     */
    @Test
    public void job41AuditMerchantGoods() {
        openGoodsTab(null);
        click(R.id.tv_goods_audit);
        GoodsAuditListActivity audits = app.follow(GoodsAuditListActivity.class);
        // The audit list shows exactly two pending goods.
        app.waitUntil("audit list", () -> ((RecyclerView) audits.findViewById(R.id.recycler_list)).getChildCount() == 2);
        app.shot("goods-41-audit-list");

        GoodsEditActivity check = audit(audits, "手工黄油曲奇", R.id.tv_audit_ok);
        GoodsAuditDetailActivity agree = app.follow(GoodsAuditDetailActivity.class);
        openGroups();
        on(GoodsGroupEditActivity.class, a -> inRow("商户精选", R.id.group_select), R.id.comm_title_right_text);
        app.shot("goods-41-agree");
        app.click(R.id.tv_submit);
        app.waitUntil("agreed", agree::isFinishing);
        // Handing the approval result back to the editor makes it close.
        app.returnResult(agree, check);
        assertTrue(check.isFinishing());

        audit(audits, "抹茶蛋糕卷", R.id.tv_audit_cancel);
        GoodsAuditDetailActivity refuse = app.follow(GoodsAuditDetailActivity.class);
        app.type(R.id.et_reason, "图片不清晰");
        app.click(R.id.tv_submit);
        app.waitUntil("refused", refuse::isFinishing);
        // Approval sets audit_status 1 with status 1, while refusal sets audit_status 2 with
        // status 0.
        assertEquals("[1 1, 2 0]", values(Arrays.asList(goods("手工黄油曲奇"), goods("抹茶蛋糕卷")), "audit_status", "status"));
        assertEquals("[\"3\"] 图片不清晰", goods("手工黄油曲奇").get("group_ids") + " " + goods("抹茶蛋糕卷").get("refuse_reason").getAsString());
    }

    /**
     * Save checks fields in order and stops at the first failure, one toast per step.
     */
    @Test
    public void addGoodsRefusesMissingTitleBadPriceAndCardGoodsWithoutCardLibrary() {
        openGoodsTab(null);
        openAddForm();
        tap("电子卡密");
        // Each step is title, price and expected toast; an empty title means the title is left as
        // it was. For example the second step sets a title and the invalid price 1.2.3, so the
        // price check fails next.
        String[][] steps = {{"", "", "请填写商品名称"}, {"会员季卡", "1.2.3", "请填写售卖价格"}, {"", "49", "请选择卡密库"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                form(R.id.goodsedit_title);
                on(EditActivity.class, a -> app.type(R.id.et_edit_content, step[0]), R.id.tv_save);
            }
            type(R.id.goodsedit_price, step[1]);
            app.click(R.id.tv_save);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        form(R.id.goodsedit_goodscard);
        on(GoodsCardEditActivity.class, a -> tap("音乐会员年卡库"), R.id.comm_title_right_text);
        assertEquals("音乐会员年卡库", ((FormLayout) app.view(R.id.goodsedit_goodscard)).getDescText());
        type(R.id.goodsedit_sale, "0");
        app.click(R.id.tv_save);
        assertEquals("请上传商品主图", ShadowToast.getTextOfLatestToast());
        // All nine goods ids are unchanged, so none of the refused saves created a goods.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9]", values(items(), "id"));
    }

    /**
     * With every delivery mode off the store editor refuses at once; an invalid price is refused
     * after a round trip.
     */
    @Test
    public void storeEditRefusesNoDeliveryModeAndShowsServerError() {
        openGoodsTab("201");
        GoodsEditStoreActivity store = openStoreGoods("羊毛呢大衣");
        toggle(R.id.goodsedit_dispatch_mode_express);
        app.click(R.id.tv_save);
        // Checked without waiting, so the delivery mode rule runs on the client.
        assertEquals("请至少保存一个配送方式", ShadowToast.getTextOfLatestToast());
        toggle(R.id.goodsedit_dispatch_mode_express);
        type(R.id.goodsedit_price1, "五百");
        app.click(R.id.tv_save);
        // This refusal arrives later, after the request.
        waitToast("请填写正确的价格和库存");
        assertFalse(store.isFinishing());
        // The store price stays blank on the server after the refusal.
        assertEquals("", goods("羊毛呢大衣").getAsJsonObject("stores").getAsJsonObject("201").get("self_price").getAsString());
    }

    /**
     * Approving without a group and refusing without a reason are both refused before any request.
     */
    @Test
    public void auditNeedsGroupToAgreeAndReasonToRefuse() {
        openGoodsTab(null);
        click(R.id.tv_goods_audit);
        Activity audits = app.follow(GoodsAuditListActivity.class);
        audit(audits, "手工黄油曲奇", R.id.tv_audit_ok);
        Activity agree = app.follow(GoodsAuditDetailActivity.class);
        openGroups();
        // The group screen is left by back, so no group is chosen.
        on(GoodsGroupEditActivity.class, a -> { }, R.id.comm_title_back);
        app.click(R.id.tv_submit);
        assertEquals("请选择商品分组", ShadowToast.getTextOfLatestToast());
        audit(audits, "手工黄油曲奇", R.id.tv_audit_cancel);
        Activity refuse = app.follow(GoodsAuditDetailActivity.class);
        app.click(R.id.tv_submit);
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertFalse(agree.isFinishing() || refuse.isFinishing());
        // audit_status stays 0, so neither refused attempt reached the server.
        assertEquals("0", goods("手工黄油曲奇").get("audit_status").getAsString());
    }

    @Test
    public void editKeepsEachOptionsValuesAfterScrollingAndTurnsParamsOff() {
        openGoodsTab(null);
        tap("纯棉圆领T恤");
        GoodsEditActivity edit = app.follow(GoodsEditActivity.class);
        app.waitUntil("goods", () -> "多规格".equals(((FormLayout) edit.findViewById(R.id.goodsedit_sku)).getDescText()));
        form(R.id.goodsedit_sku);
        // Three new sizes on top of two make five sizes across two colors, ten options in all.
        on(GoodsSkuEditActivity.class, a -> {
            for (String size : new String[]{"XL", "XXL", "3XL"}) {
                ((ViewGroup) app.view(R.id.ll_sku_container)).getChildAt(1).findViewById(R.id.tv_add_child_sku).performClick();
                ViewGroup sizes = ((ViewGroup) app.view(R.id.ll_sku_container)).getChildAt(1).findViewById(R.id.ll_child_sku_container);
                ((EditText) sizes.getChildAt(sizes.getChildCount() - 1).findViewById(R.id.et_sku_name_child)).setText(size);
            }
        }, R.id.comm_title_right_text);
        form(R.id.goodsedit_sku_detail);
        // Ten options: the rows scrolled out of sight are bound again to other options.
        on(GoodsSkuDetailEditActivity.class, a -> {
            // Row 9 is the last option (black 3XL); scrolling back to row 0 rebinds its view to
            // other options, and its typed values must survive.
            type(row(R.id.recycler_list, 9), R.id.goodssku_detail_price, "79");
            type(row(R.id.recycler_list, 9), R.id.goodssku_detail_stock, "3");
            row(R.id.recycler_list, 0);
        }, R.id.comm_title_right_text);
        form(R.id.goodsedit_params);
        on(GoodsParamsEditActivity.class, a -> tap("不启用"), R.id.comm_title_right_text);
        assertEquals("不启用", ((FormLayout) app.view(R.id.goodsedit_params)).getDescText());
        app.click(R.id.tv_save);
        app.waitUntil("saved", edit::isFinishing);
        JsonObject g = goods("纯棉圆领T恤");
        // Only black 3XL carries the typed values, the other new options stay 0, and the existing
        // ones keep theirs.
        assertEquals("[白色+M 59.00 10, 白色+L 59.00 10, 白色+XL 0 0, 白色+XXL 0 0, 白色+3XL 0 0, 黑色+M 65.00 12, 黑色+L 65.00 8, "
                + "黑色+XL 0 0, 黑色+XXL 0 0, 黑色+3XL 79 3]", values(g.getAsJsonArray("options"), "title", "price", "stock"));
        // Choosing the option that turns params off is saved as params_type 4.
        assertEquals("4", g.get("params_type").getAsString());
    }

    /**
     * After a cancelled search, emptying page 1 must show its empty view instead of a stale list.
     */
    @Test
    public void emptyListAfterCancelledSearchShowsNoData() {
        openGoodsTab(null);
        EditText search = tab.findViewById(R.id.search_keywords);
        search.setText("大衣");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitTitles(0, "羊毛呢大衣");
        click(R.id.search_cancle);
        waitTitles(1, "挂耳咖啡礼盒");
        // Unshelving the only goods on page 1 leaves that page empty.
        rowAction(1, "挂耳咖啡礼盒", R.id.list_goodsunsale, "下架成功");
        waitTitles(1);
        // The empty view is added to the list once its data is empty, so the wait polls for it.
        app.waitUntil("empty view", () -> list(1).findViewById(R.id.tv_empty) != null);
        assertEquals("暂无数据", ((TextView) list(1).findViewById(R.id.tv_empty)).getText().toString());
    }
}
