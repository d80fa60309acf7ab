/*
 * Tests shop 101's message centre and notice list through the StatsBase helpers. Opening a message
 * marks it read, which unread confirms by counting on the server's data under its lock. The detail
 * links only to goods or order screens, and a message removed on the server gives an error toast
 * when opened. Clearing empties both the list and the unread count. Notices are checked for their
 * title, date and dialog text.
 */
package com.evtevia.shopassistant.stats;

import android.view.View;
import android.widget.TextView;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.module.goods.edit.GoodsEditActivity;
import com.evtevia.shopassistant.module.index.notice.NoticeListActivity;
import com.evtevia.shopassistant.module.msgCenter.MsgCenterDetailActivity;
import com.evtevia.shopassistant.module.msgCenter.MsgCenterListActivity;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 19 and 18: the message centre of shop 101 (messages 1-4, 1, 2 and 4 unread) and its notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MsgCenterTest extends StatsBase {

    /**
     * Logs in, opens the list and waits for all four messages to appear.
     */
    private MsgCenterListActivity messages() {
        login(null);
        MsgCenterListActivity list = open(MsgCenterListActivity.class);
        app.waitUntil("messages", () -> rows(R.id.recycler_list) == 4);
        return list;
    }

    /** Opens row's detail and waits for its title. */
    private MsgCenterDetailActivity detail(MsgCenterListActivity list, int row, String title) {
        // back(list) makes the list current again before the row is tapped, since an earlier
        // detail may still be current.
        back(list);
        row(R.id.recycler_list, row).performClick();
        MsgCenterDetailActivity detail = app.follow(MsgCenterDetailActivity.class);
        app.waitUntil("detail", () -> app.text(R.id.txtMsgTitle).equals(title));
        return detail;
    }

    /**
     * Reads the server's unread count for shop 101 while holding the same lock used elsewhere.
     */
    private int unread() {
        synchronized (app.server.data) {
            return app.server.data.unreadMessages("101");
        }
    }

    @Test
    public void messagesOpenTheirGoodsOrOrderAndClear() {
        MsgCenterListActivity list = messages();
        assertEquals("恭喜您！成功绑定分销商代理", rowText(R.id.recycler_list, 0, R.id.txt_title));
        // Row 2 still shows its unread dot; row 1 shows none.
        assertEquals(View.VISIBLE, row(R.id.recycler_list, 2).findViewById(R.id.view_red).getVisibility());
        assertTrue(row(R.id.recycler_list, 1).findViewById(R.id.view_red).getVisibility() != View.VISIBLE);
        app.shot("msg_list");

        MsgCenterDetailActivity goods = detail(list, 2, "商品库存不足");
        assertEquals("纯棉圆领T恤 库存仅剩 3 件，请及时补货。", app.text(R.id.txtContent));
        // Opening row 2 marks it read, so three unread messages drop to two.
        assertEquals(2, unread());
        app.click(R.id.linShowDetail);
        // The goods link starts the edit screen with the goods id "1" and closes the detail.
        assertEquals("1", started(GoodsEditActivity.class).getStringExtra("id"));
        assertTrue(goods.isFinishing());
        back(list);
        // Back on the list, row 2's dot is gone without a reload.
        assertTrue(row(R.id.recycler_list, 2).findViewById(R.id.view_red).getVisibility() != View.VISIBLE);

        detail(list, 3, "新订单提醒");
        app.click(R.id.linShowDetail);
        app.follow(OrderDetailActivity.class);
        app.waitUntil("order", () -> "SH20250601091500".equals(app.text(R.id.tv_order_code)));
        app.shot("msg_order");
        // Opening the order message brings unread down to one.
        assertEquals(1, unread());

        back(list);
        // The title's right-hand action clears every message after confirmation, leaving no rows
        // and no unread messages.
        app.click(R.id.comm_title_right_text);
        confirm();
        app.waitUntil("cleared", () -> rows(R.id.recycler_list) == 0);
        assertEquals(0, unread());
        app.shot("msg_cleared");
    }

    /** Only goods, order and chat messages link on; a message cleared elsewhere is reported. */
    @Test
    public void detailLinksOnlyKnownKindsAndReportsAGoneMessage() {
        MsgCenterListActivity list = messages();
        detail(list, 0, "恭喜您！成功绑定分销商代理");
        // A message with no goods or order behind it hides the link.
        assertEquals(View.GONE, app.view(R.id.linShowDetail).getVisibility());
        synchronized (app.server.data) {
            // The list on screen is not reloaded, so row 3 is still tapped after the server's seed
            // loses its first message.
            app.server.data.seed.getAsJsonArray("messages").remove(0);
        }
        back(list);
        row(R.id.recycler_list, 3).performClick();
        app.follow(MsgCenterDetailActivity.class);
        // The detail reports the server's not-found error and keeps the link hidden.
        app.waitUntil("error", () -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, app.view(R.id.linShowDetail).getVisibility());
    }

    /** Job 18: the shop's notices, each showing its text. */
    @Test
    public void noticesListAndText() {
        login(null);
        open(NoticeListActivity.class);
        // Shop 101 has two notices. text1 holds each title and text2 each date.
        app.waitUntil("notices", () -> rows(R.id.recycler_list) == 2);
        assertEquals("五一假期发货安排通知", rowText(R.id.recycler_list, 0, android.R.id.text1));
        assertEquals("2025-03-10", rowText(R.id.recycler_list, 1, android.R.id.text2));
        row(R.id.recycler_list, 1).performClick();
        // Tapping a notice shows its text in a dialog rather than on a new screen.
        assertEquals("顾客下单时可选择到门店自提。", ((TextView) app.dialog().findViewById(R.id.dialog_msg)).getText().toString());
        app.shot("notice_text");
    }
}
