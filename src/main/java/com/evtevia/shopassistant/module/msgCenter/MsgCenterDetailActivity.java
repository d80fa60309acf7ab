/*
 * Shows one message-center message fetched by id. When the message points at a goods item, an
 * order or a customer chat, it offers a link that opens that target. initData loads the message
 * into detailBean and the text views, and both the link's visibility and its click read the type
 * entry of the message's data map. For a chat, the screen first sets up a conversation, then
 * either opens the chat at once or connects through ChatManager and waits for onChatReady, staying
 * registered as a listener only during that wait. The screen closes itself after handing off to
 * any target.
 */
package com.evtevia.shopassistant.module.msgCenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MsgCenterServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.MetaErrorBean;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterDetailBean;
import com.evtevia.shopassistant.module.chat.ChatManager;
import com.evtevia.shopassistant.module.chat.MessageListActivity;
import com.evtevia.shopassistant.module.goods.edit.GoodsEditActivity;
import com.evtevia.shopassistant.module.orders.OrderDetailActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MsgCenterDetailActivity extends BaseActivity implements ChatManager.ChatListener {

    /**
     * 标题
     */
    @BindView(R.id.txtMsgTitle)
    TextView txtMsgTitle;
    /**
     * 时间
     */
    @BindView(R.id.txtTime)
    TextView txtTime;
    /**
     * 消息内容
     */
    @BindView(R.id.txtContent)
    TextView txtContent;
    /**
     * 查看详情
     */
    @BindView(R.id.linShowDetail)
    LinearLayout linShowDetail;

    /**
     * Null until the detail request succeeds; showDetail and updateDetailVisibility do nothing
     * before then.
     */
    MsgCenterDetailBean detailBean;
    private boolean isFromList;

    @Override
    protected void initData() throws NullPointerException {
        // The id defaults to 0 when the extra is missing, and that value is still requested.
        int id = getIntent().getIntExtra("id", 0);
        isFromList = getIntent().getBooleanExtra("isFromList", false);
        MsgCenterServiceApi.getMessageDetail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<MsgCenterDetailBean>() {
                    @Override
                    public void onSuccess(MsgCenterDetailBean model) {
                        detailBean = model;
                        txtMsgTitle.setText(model.getTitle());
                        txtContent.setText(model.getBody());
                        txtTime.setText(model.getCreate_time());
                        updateDetailVisibility();
                    }
                });
    }

    /**
     * The link is shown for the types goods, order and customer, matched without regard to case;
     * any other or absent type hides it.
     */
    private void updateDetailVisibility() {
        if (detailBean == null) {
            return;
        }
        Map<String, String> data = detailBean.getData();
        String type = data.get("type");

        boolean isGoodDetail = "goods".equalsIgnoreCase(type);
        boolean isOrderDetail = "order".equalsIgnoreCase(type);
        boolean isMsgChat = "customer".equalsIgnoreCase(type);
        boolean isGoto = isGoodDetail || isOrderDetail || isMsgChat;

        //如果其中一个为true就显示查看详情
        linShowDetail.setVisibility(isGoto ? View.VISIBLE : View.GONE);
    }

    public static void start(Context context, int id, boolean isFromList) {
        Intent intent = new Intent(context, MsgCenterDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isFromList", isFromList);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_center_detail;
    }

    @Override
    protected String getTitleText() {
        return "消息中心";
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Routes on the exact type string. Goods and order pass their id from the data map to the
     * matching screen and then close this one; the order screen also receives -1 as its second
     * argument.
     */
    @OnClick(R.id.linShowDetail)
    void showDetail(View view) {
        if (detailBean == null) {
            return;
        }

        Map<String, String> data = detailBean.getData();
        String type = data.get("type");
        if ("goods".equals(type)) {
            GoodsEditActivity.startWithId(this, data.get("goods_id"));
            finish();
        } else if ("order".equals(type)) {
            OrderDetailActivity.start(this, data.get("order_id"), -1);
            finish();
        } else if ("customer".equals(type)) {
            // The loading dialog stays up across the request and any connect. It is dismissed in
            // onSuccess when already connected, in onChatReady, or in onConnectFailed.
            PromptManager.showLoadingDialog(this);
            ChatServiceApi.initConversation().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleNetObserver<ConversationInitResult>() {
                        @Override
                        public void onSuccess(ConversationInitResult model) {
                            SpManager.saveChatCustomer(model.customer);
                            SpManager.saveChatSettings(model.settings);
                            // If already connected, the chat opens right away; otherwise the
                            // screen connects and onChatReady finishes the hand-off.
                            if (!ChatManager.getInstance().isConnected()) {
                                initChat();
                            } else {
                                PromptManager.dismissLoadingDialog();
                                openChat();
                                finish();
                            }
                        }

                        @Override
                        public void showErrorMessage(ConversationInitResult baseResponse) {
                            //不显示错误提示
                        }
                    });
        }
    }


    /**
     * Registers before connecting so that no callback from connect is missed. The listener is
     * removed again in openChat, onConnectFailed or onDestroy.
     */
    private void initChat() {
        ChatManager.getInstance().addChatListener(this);
        ChatManager.getInstance().connect(this, false, null);
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectFailed() {
        // A failed connect unregisters the listener and drops the dialog but keeps the screen
        // open, so the link can be tapped again.
        ChatManager.getInstance().removeChatListener(this);
        PromptManager.dismissLoadingDialog();
        PromptManager.showErrorToast("连接失败");
    }

    @Override
    protected void onDestroy() {
        // Unregisters in case the screen closes while a connect is still pending, so ChatManager
        // no longer calls back into it.
        ChatManager.getInstance().removeChatListener(this);
        super.onDestroy();
    }

    /**
     * Passes the session, member id and nickname from the data map. is_end counts as ended only
     * when it equals 1, and a missing key means not ended.
     */
    public void openChat() {
        ChatManager.getInstance().removeChatListener(this);
        Map<String, String> data = detailBean.getData();
        MessageListActivity.start(this, data.get("session_id"), data.get("member_id"), data.get("member_nickname"),
                data.containsKey("is_end") ? data.get("is_end").equals("1") : false);
    }

    @Override
    public void onMessage(MetaErrorBean errorBean, HashMap<String, String> hashMap, MessageListBean.ChatBean chatBean) {

    }

    @Override
    public void onDisconnected(Map<String, Object> map) {

    }

    /**
     * After initChat, the chat is opened from this callback (authentication passed) rather than
     * from onConnected. The loading dialog is dismissed here.
     */
    @Override
    public void onChatReady(boolean b, Runnable runnable) {
        PromptManager.dismissLoadingDialog();
        openChat();
        finish();
    }

}
