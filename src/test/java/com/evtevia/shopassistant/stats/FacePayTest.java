/*
 * Tests shop 101's face-to-face pay codes through the StatsBase helpers: showing, saving,
 * resetting, switching and deleting codes, and opening the list of orders paid with them. Each
 * saved picture is compared byte for byte with the PNG that the server data holds under the code's
 * current token, so serverQrcode is called after each reset to get the new picture. A second test
 * removes a code behind the screen's back and expects the reset to be refused.
 */
package com.evtevia.shopassistant.stats;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.module.facepay.FacePayActivity;
import com.evtevia.shopassistant.module.orders.list.OrderCommonListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the face-to-face pay codes of shop 101 (H5 code 51, mini-program code 52) and what was paid with them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacePayTest extends StatsBase {

    /**
     * Finds the code by id in the seed and returns the attachment stored as "facepay/<token>.png".
     * It returns null once the id is gone, as it is after a delete. It holds the lock on
     * app.server.data, as the other tests here do whenever they touch it.
     */
    private byte[] serverQrcode(String codeId) {
        synchronized (app.server.data) {
            for (com.google.gson.JsonElement e : app.server.data.seed.getAsJsonArray("facepay_codes")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(codeId)) {
                    return app.server.data.attachments.get("facepay/" + e.getAsJsonObject().get("token").getAsString() + ".png");
                }
            }
        }
        return null;
    }

    /** Saves the shown code and returns the picture written to the phone's Pictures folder. */
    private byte[] save() throws Exception {
        // Clearing the toast first stops an earlier save-success toast from ending this wait.
        ShadowToast.reset();
        app.click(R.id.tv_save);
        app.waitUntil("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Takes the file whose name sorts last, which is the newest only while saved names grow in
        // order.
        Arrays.sort(files);
        return Files.readAllBytes(files[files.length - 1].toPath());
    }

    /** The QR picture on screen: a loaded bitmap with a white quiet zone and a dark finder centre, else null. */
    private Bitmap shownQr() {
        Drawable d = ((ImageView) app.view(R.id.img_qrcode)).getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        // Returns null until the picture has loaded and matches, so waitUntil keeps polling
        // through placeholders.
        return b != null && b.getPixel(2, 2) == Color.WHITE && b.getPixel(42, 42) == Color.BLACK ? b : null;
    }

    private boolean visible(int id) {
        return app.view(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void codesShownSavedResetDeletedAndTheirOrders() throws Exception {
        login(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FacePayActivity pay = open(FacePayActivity.class);
        app.waitUntil("codes", () -> visible(R.id.tab_wap) && visible(R.id.tab_wxapp));
        app.waitUntil("QR picture", () -> shownQr() != null);
        app.shot("facepay_codes");
        // The first save must match code 51 byte for byte.
        assertArrayEquals(serverQrcode("51"), save());

        Bitmap shown = shownQr();
        app.click(R.id.tv_reset);
        confirm();
        // Reset is proven by the bitmap changing. The following save is then compared with
        // whatever picture the server now holds for code 51.
        app.waitUntil("new QR picture", () -> shownQr() != null && !shownQr().sameAs(shown));
        assertArrayEquals(serverQrcode("51"), save());

        app.click(R.id.tab_wxapp);
        // Switching tabs makes save write the mini-program code, 52.
        assertArrayEquals(serverQrcode("52"), save());

        app.click(R.id.tab_wap);
        app.click(R.id.layout_record);
        app.follow(OrderCommonListActivity.class);
        // The paid-orders list for code 51 has two rows under the collection-record title.
        app.waitUntil("paid orders", () -> rows(R.id.recycler_list) == 2);
        assertEquals("收款记录", app.text(R.id.comm_title));
        assertEquals("SH20250601140500", rowText(R.id.recycler_list, 0, R.id.tv_order_no));
        assertEquals("¥88.00", rowText(R.id.recycler_list, 1, R.id.tv_order_price));
        app.shot("facepay_orders");

        // Returns to the pay screen for the delete steps.
        back(pay);
        app.click(R.id.tab_wxapp);
        app.click(R.id.tv_delete);
        confirm();
        app.waitUntil("mini-program code gone", () -> !visible(R.id.tab_wxapp));
        // Once the code is deleted, serverQrcode finds no matching id and returns null.
        assertEquals(null, serverQrcode("52"));
        // The remaining code is deleted next, which leaves the empty layout and hides the QR area.
        app.click(R.id.tv_delete);
        confirm();
        app.waitUntil("no codes left", () -> visible(R.id.layout_empty));
        assertFalse(visible(R.id.layout_qrcode));
        app.shot("facepay_empty");
    }

    /** A code deleted on another device cannot be reset here: the server's refusal is shown. */
    @Test
    public void resetOfACodeDeletedElsewhereIsRefused() {
        login(null);
        open(FacePayActivity.class);
        app.waitUntil("codes", () -> visible(R.id.tab_wap));
        synchronized (app.server.data) {
            // Removing the first seeded code leaves the screen still showing it, so the reset that
            // follows refers to a code the server no longer has.
            app.server.data.seed.getAsJsonArray("facepay_codes").remove(0);
        }
        app.click(R.id.tv_reset);
        confirm();
        app.waitUntil("refusal", () -> "收款码不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
