/*
 * Covers choosing a shop from the list: searching by name, automatic choice when only one shop
 * exists, refusal of an expired shop, and choosing a store or the head shop of a multi-store shop.
 * A saved account is stored before each test, so launching SplashActivity restores the session and
 * reaches ShopListActivity. The outcome of each choice is read back from SpManager once
 * NavActivity has started.
 */
package com.evtevia.shopassistant.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtevia.shopassistant.AppDriver;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.bean.shop.ShopBean;
import com.evtevia.shopassistant.bean.shop.StoreBean;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.module.splash.ShopListActivity;
import com.evtevia.shopassistant.module.splash.SplashActivity;
import com.evtevia.shopassistant.module.splash.StoreListActivity;
import com.evtevia.shopassistant.utils.SpManager;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 6 and 7: choose a shop, and a store or the head shop of a multi-store shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopChoiceTest {

    /**
     * A new driver and server are created for each test method.
     */
    private final AppDriver app = new AppDriver().start();

    /**
     * Runs after the field initializer has started the server and before each test, so every
     * launch finds saved credentials.
     */
    @Before
    public void savedAccount() {
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        SpManager.setAccount("account");
        SpManager.setLoginAccount("demo_admin");
        SpManager.setLoginPassword("demo1234");
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Waits for exactly count rows, so a list that settles at a different size times out after 20
     * seconds rather than failing at once. The adapter's data list is then returned for reading
     * the beans.
     */
    @SuppressWarnings("unchecked")
    private <T> List<T> rows(int listId, int count) {
        RecyclerView list = app.view(listId);
        app.waitUntil(count + " rows", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData().size() == count);
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** Taps the row of the list at the position, as a finger would. */
    private void tap(int listId, int position) {
        RecyclerView list = app.view(listId);
        // A row only has a view holder once it is bound, so the list is scrolled to it first. The
        // looper is then run for 100 ms so that layout can bind it before
        // findViewHolderForAdapterPosition is called.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.idle();
    }

    private ShopListActivity shopList() {
        app.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        return app.follow(ShopListActivity.class);
    }

    @Test
    public void searchAShopByNameAndChooseIt() {
        shopList();
        rows(R.id.recycler_list, 4);
        EditText keywords = app.view(R.id.search_keywords);
        keywords.setText("咖啡");
        // Sending the IME search action triggers the search, and the list is expected to shrink
        // from 4 rows to 1.
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<ShopBean> shops = rows(R.id.recycler_list, 1);
        assertEquals("街角咖啡小馆", shops.get(0).name);
        tap(R.id.recycler_list, 0);
        app.follow(NavActivity.class);
        assertEquals("102", SpManager.getShopId());
        assertFalse(SpManager.isStore());
    }

    @Test
    public void aSingleShopIsChosenAtOnce() {
        // Removes every shop except "102" from the server's data before launch. With only one shop
        // in the list, the app goes straight to NavActivity without a tap.
        for (Iterator<JsonElement> it = app.server.data.shops.iterator(); it.hasNext(); ) {
            if (!"102".equals(it.next().getAsJsonObject().get("id").getAsString())) it.remove();
        }
        shopList();
        app.follow(NavActivity.class);
        assertEquals("102", SpManager.getShopId());
    }

    @Test
    public void anExpiredShopIsRefused() {
        shopList();
        List<ShopBean> shops = rows(R.id.recycler_list, 4);
        // Row index 3 belongs to shop "104". Tapping it should give the expiry toast instead of
        // opening a new screen.
        tap(R.id.recycler_list, 3);
        assertEquals("104", shops.get(3).id);
        app.waitUntil("refusal", () -> "店铺已过期，请登录电脑端续费".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chooseAStoreOfAMultiStoreShop() {
        shopList();
        rows(R.id.recycler_list, 4);
        // Row 0 is shop "101", a multi-store shop, so the tap opens StoreListActivity instead of
        // NavActivity.
        tap(R.id.recycler_list, 0);
        app.follow(StoreListActivity.class);
        List<StoreBean> stores = rows(R.id.recycler_list, 3);
        tap(R.id.recycler_list, 1);
        app.follow(NavActivity.class);
        assertTrue(SpManager.isStore());
        assertEquals(stores.get(1).id, SpManager.getStoreId());
        assertEquals("101", SpManager.getShopId());
    }

    @Test
    public void enterTheHeadShopOfAMultiStoreShop() {
        shopList();
        rows(R.id.recycler_list, 4);
        tap(R.id.recycler_list, 0);
        app.follow(StoreListActivity.class);
        rows(R.id.recycler_list, 3);
        // The entry button picks the head shop, so the store flag ends up false and the store id
        // is empty.
        app.click(R.id.storelist_entry);
        app.follow(NavActivity.class);
        assertFalse(SpManager.isStore());
        assertEquals("", SpManager.getStoreId());
    }
}
