package com.evtevia.shopassistant.stats;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtevia.shopassistant.AppDriver;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.utils.SpManager;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the statistics, face-pay, message and notice tests (shop 101 of the seed). */
abstract class StatsBase {

    final AppDriver app = new AppDriver().start();

    @After
    public void stop() {
        app.stop();
    }

    /** Logs in and enters shop 101, or its store when storeId is set, with the calls and settings the start, login and shop screens make. */
    void login(String storeId) {
        SpManager.setAttachmentRoot(ShopServiceApi.getSettings().blockingFirst().settings.attachment_root);
        SpManager.setSessionId(AccountServiceApi.getSessionId().blockingFirst().session_id);
        AccountServiceApi.login("demo_admin", "demo1234").blockingFirst();
        SpManager.setAccount("account");
        SpManager.setShopId("101");
        ShopServiceApi.switchShop("101").blockingFirst();
        SpManager.setStore(false);
        if (storeId != null) {
            SpManager.setStoreId(storeId);
            SpManager.setIsOpenStore(true);
            ShopServiceApi.switchStore(storeId).blockingFirst();
        }
        SpManager.savePowerInfo(ShopServiceApi.getPermission().blockingFirst());
    }

    /** Opens a screen as the home screen does: a plain intent for its class. */
    <T extends Activity> T open(Class<T> cls) {
        return app.launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next screen the app starts, checked to be cls, left unbuilt. */
    Intent started(Class<?> cls) {
        app.idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    void back(Activity screen) {
        app.current = screen;
    }

    /** The holder of a row of the current screen's list, laid out on a phone-sized screen. */
    View row(int listId, int position) {
        View root = app.current.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return ((RecyclerView) app.view(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    String rowText(int listId, int position, int textId) {
        return ((TextView) row(listId, position).findViewById(textId)).getText().toString();
    }

    int rows(int listId) {
        RecyclerView list = app.view(listId);
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Presses the confirm button of the dialog on top. */
    void confirm() {
        app.dialog().findViewById(R.id.tv_confirm).performClick();
        app.idle();
    }
}
