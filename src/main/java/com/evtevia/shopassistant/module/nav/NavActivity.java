/*
 * Hosts the app's bottom tab navigation and, for accounts with customer-service access, runs the
 * chat connection behind it. Startup depends on two independent results: findViews decides
 * hasCustomer, from the intent or from a request, and then builds fragments and tabs in setupNav,
 * while initData loads the account info. Chat starts from whichever of the two finishes second,
 * and only for a customer account outside limited mode. Once ChatManager reports ready, a 5-second
 * timer polls for messages, and an unexpected disconnect retries after 3 seconds unless the status
 * is "leave". Incoming chat messages become system notifications only while the activity is in the
 * background, and NewMessageEvent counts drive the chat tab's unread marker.
 */
package com.evtevia.shopassistant.module.nav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.account.AccountInfoBean;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.MetaErrorBean;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;
import com.evtevia.shopassistant.event.NavIndexChangeEvent;
import com.evtevia.shopassistant.event.NavOrderIndexChangeEvent;
import com.evtevia.shopassistant.event.WXLoginEvent;
import com.evtevia.shopassistant.event.chat.NewMessageEvent;
import com.evtevia.shopassistant.event.chat.OnlineChannelsGetEvent;
import com.evtevia.shopassistant.module.chat.ChatManager;
import com.evtevia.shopassistant.module.chat.MessageListActivity;
import com.evtevia.shopassistant.module.chat.NavChatFragment;
import com.evtevia.shopassistant.module.goods.NavGoodsFragment;
import com.evtevia.shopassistant.module.index.NavIndexFragment;
import com.evtevia.shopassistant.module.me.NavMeFragment;
import com.evtevia.shopassistant.module.orders.NavOrdersFragment;
import com.evtevia.shopassistant.utils.NotifyUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.MyCommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Also acts as a ChatManager listener: initChat registers it, and it then receives the ready,
 * disconnect and message callbacks below.
 */
public class NavActivity extends BaseActivity implements ChatManager.ChatListener {

    @BindView(R.id.tab_nav_bottom)
    MyCommonTabLayout mBottomTab;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * These indices are static, so they are shared by every instance. initTabs rewrites
     * ordersTabIndex, chatTabIndex and meTabIndex to match the visible tabs.
     */
    public static int goodsTabIndex = 1;

    public static int ordersTabIndex = 2;
    public static int chatTabIndex = 3;
    public static int meTabIndex = 4;
    public static int homeTabIndex = 0;
    public static String positionExtraKey = "position";
    /**
     * Set in findViews to the most recently created activity, so other code can reach it
     * statically.
     */
    public static NavActivity instance;
    /**
     * tabTitles and tabIcons are parallel arrays that initTabs reads at the same index i, and the
     * titles double as the match keys there; findViews swaps both in limited mode so they stay
     * aligned.
     */
    private String[] tabTitles = {"首页", "商品", "订单", "客服", "我的"};
    private String[] tabIcons = {"&#xe81f;", "&#xe820;", "&#xe81b;", "&#xe617;", "&#xe81c;"};
    private ArrayList<TabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private NavIndexFragment indexFragment;
    private NavGoodsFragment goodsFragment;
    private NavOrdersFragment ordersFragment;
    private NavChatFragment chatFragment;
    private NavMeFragment meFragment;
    /**
     * The permission and limited-mode flags are read from SpManager once, when the activity object
     * is constructed, so this instance keeps those values for its whole life.
     */
    private boolean orderViewEnabled = SpManager.getPermission().orderView;
    private boolean goodsViewEnabled = SpManager.getPermission().goodsView;
    /**
     * hasCustomer and accountInfoLoaded together gate initChat; each asynchronous path sets its
     * own flag and then checks the other.
     */
    private boolean hasCustomer;
    private boolean accountInfoLoaded;
    private boolean limitedMode = SpManager.isLimitedMode();

    private Disposable pollingTimer;
    private final Handler reconnectHandler = new Handler();
    private long lastBackPressTime;
    /**
     * unreadCount holds the last positive count shown on the chat tab; updateUnreadCount subtracts
     * from it.
     */
    private int unreadCount = 0;
    /**
     * Incremented in onResume and decremented in onStop; inForeground turns false when it drops to
     * 0.
     */
    private int activeCount = 0;
    Badge chatBadge;
    /**
     * Starts true, so no notification is posted before the first onStop.
     */
    private boolean inForeground = true;
    private View dialogView;

    @SuppressLint("CheckResult")
    @Override
    protected void initData() throws NullPointerException {
        loadAccountInfo();
        checkAppUpdate();
    }

    @Override
    protected void findViews() {
        instance = this;

        // Limited mode drops the 客服 entry from both arrays, so the chat tab can never be built.
        if (limitedMode) {
            tabTitles = new String[]{"首页", "商品", "订单", "我的"};
            tabIcons = new String[]{"&#xe81f;", "&#xe820;", "&#xe81b;", "&#xe81c;"};
        }

        Intent mIntent = getIntent();
        // When the caller passes has_customer, the request is skipped and the navigation is built
        // right away.
        if (mIntent.hasExtra("has_customer")) {
            hasCustomer = mIntent.getBooleanExtra("has_customer", false);
            setupNav();
            return;
        }
        // Both failure callbacks treat the account as having no customer access, so setupNav runs
        // once whatever the outcome.
        ShopServiceApi.hasCustomer()
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void showErrorMessage(BaseResponse data) {
                        hasCustomer = false;
                        setupNav();
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        hasCustomer = true;
                        setupNav();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hasCustomer = false;
                        setupNav();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nav;
    }

    /**
     * initFragments must run before initTabs, because setTabData pairs the fragments list with
     * tabEntities by position and needs it filled in the same order.
     */
    private void setupNav() {
        initFragments();
        initTabs();
        // The badge is bound to the customer-service tab, which exists only for customer accounts
        // outside limited mode.
        if (hasCustomer && !limitedMode) {
            // 客服标签右上角的未读角标
            chatBadge = new QBadgeView(this).bindTarget(mBottomTab.getTabView(chatTabIndex)).setBadgeGravity(8388661).setGravityOffset(10.0F, 10.0F, true);
        }
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Covers the order in which the account info arrived before hasCustomer was known;
        // loadAccountInfo covers the opposite order.
        if (accountInfoLoaded && hasCustomer && !limitedMode) {
            initChat();
        }
    }

    private void initTabs() {
        boolean hasPermission;
        // Despite its name, hasPermission holds the limited-mode flag, which hides the chat tab.
        hasPermission = SpManager.isLimitedMode();
        // Each tab index is the count of tabs added so far. Example: goods hidden, orders shown,
        // customer present gives 首页 0, 订单 1, 客服 2, 我的 3, so ordersTabIndex is 1, chatTabIndex is 2
        // and meTabIndex is 3.
        for (int i = 0; i < tabTitles.length; i++) {
            if (!orderViewEnabled && "订单".equals(tabTitles[i])) {
                continue;
            }
            if (!goodsViewEnabled && "商品".equals(tabTitles[i])) {
                continue;
            }
            if ("订单".equals(tabTitles[i])) {
                ordersTabIndex = tabEntities.size();
            }
            if ("客服".equals(tabTitles[i])) {
                if (!hasCustomer || hasPermission) {
                    continue;
                }
                chatTabIndex = tabEntities.size();
            }
            tabEntities.add(new TabEntity(tabTitles[i], tabIcons[i]));
        }
        // The me tab is always the last one: two tabs (home, me) give 1 and three tabs give 2.
        meTabIndex = tabEntities.size() - 1;

        // The tab layout receives the fragments list built by initFragments, so index N of
        // tabEntities shows fragments.get(N).
        mBottomTab.setTabData(tabEntities, this, R.id.fl_nav_content, fragments);
        mBottomTab.setCurrentTab(homeTabIndex);
        mBottomTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Only position goodsTabIndex, which initTabs leaves at 1, shows the goods
                // fragment's drag view; every other tab hides it.
                if (position == goodsTabIndex) {
                    if (goodsFragment != null) {
                        goodsFragment.setDragViewVisible(true);
                    }
                } else {
                    if (goodsFragment != null) {
                        goodsFragment.setDragViewVisible(false);
                    }
                }
            }
        });
    }

    private void initChat() {
        // The listener is registered before the conversation request, so connection callbacks are
        // not missed once connect runs.
        ChatManager.getInstance().addListener(this);
        ChatServiceApi.initConversation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<ConversationInitResult>() {
                    @Override
                    public void onSuccess(ConversationInitResult data) {
                        // The saved customer is what onMessage later reads to get the current user
                        // id.
                        SpManager.saveCustomer(data.customer);
                        SpManager.saveChatSettings(data.settings);

                        boolean isIdle = ChatManager.getInstance().isIdle();
                        String connectID = ChatManager.getInstance().getStatus();
                        // A connection is opened only when ChatManager is not idle and the agent
                        // has not set the status to "leave".
                        if (!isIdle && !"leave".equals(connectID)) {
                            connectChat(false, null);
                        }
                    }

                    @Override
                    public void showErrorMessage(ConversationInitResult data) {

                    }
                });
    }

    @Override
    public void onChatReady(boolean newBuild, Runnable completion) {
        startPolling();
    }

    @Override
    public void onDisconnected(Map<String, Object> lastVerifyInfo) {
        stopPolling();
        // A repeat_login disconnect means the account logged in elsewhere, so the status is set to
        // "leave" and no reconnect is scheduled.
        if (lastVerifyInfo != null && lastVerifyInfo.containsKey("msg_type") &&
                "repeat_login".equals(lastVerifyInfo.get("msg_type"))) {
            ChatManager.getInstance().setStatus("leave");
            PromptManager.showAlertDialog(mActivity, "客服状态", "您当前客服账号已经在别处登录", new PromptManager.OnAlertDialogListener() {
                @Override
                public void onConfirm() {
                }
            });
            return;
        }
        if ("leave".equals(ChatManager.getInstance().getStatus())) {
            return;
        }
        // A later reconnect with newBuild true; onDestroy removes any pending post so it cannot
        // fire after the activity is gone.
        reconnectHandler.postDelayed(() -> refreshChat(), 3000);
    }

    /**
     * 显示微信登录
     */
    private void showWechatBindDialog() {
        // Shown from loadAccountInfo when WeChat login is enabled but the account has no
        // open_unionid.
        dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        TextView mTitle = dialogView.findViewById(R.id.title);
        TextView mSubTitle = dialogView.findViewById(R.id.sub_title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("没有绑定微信");
        mSubTitle.setVisibility(View.VISIBLE);
        mSubTitle.setText("为方便您的使用，是否与微信账号绑定？");
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            PromptManager.dismissDialog();
        });
        TextView mConfirm = dialogView.findViewById(R.id.tv_confirm);
        mConfirm.setText("绑定");
        // Confirm dismisses the dialog and starts the WeChat authorization request.
        mConfirm.setOnClickListener(this::startWechatLogin);
        PromptManager.showCustomDialog(mActivity, dialogView);
    }

    /**
     * 发送微信登录，获取Code
     */
    private void startWechatLogin(View view) {
        PromptManager.dismissDialog();
        String APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, APP_ID, true);
        api.registerApp(APP_ID);
        // When WeChat is missing, only an error toast is shown and no request is sent.
        if (api.isWXAppInstalled()) {
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            request.state = "wechat_sdk_demo_test";
            api.sendReq(request);
        } else {
            PromptManager.toastError("未安装微信");
        }
    }

    /**
     * 定时
     */
    private void onPollTick(Long aLong) throws Exception {
        // A tick can arrive before the views are bound or after they are released, so a null tab
        // layout ends the tick.
        if (mBottomTab == null) {
            return;
        }
        // No poll is made while the chat tab is selected.
        if (mBottomTab.getCurrentTab() == chatTabIndex) {
            return;
        }
        ChatManager.getInstance().poll();
    }

    /**
     * 启动开始
     */
    private void startPolling() {
        // Disposing any existing timer first keeps at most one poll timer running.
        stopPolling();
        // The first tick comes after 5 s and then one every 5 s; onBackpressureDrop discards ticks
        // the main thread has not yet consumed.
        pollingTimer = Flowable.interval(5, 5, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onPollTick(aLong));
    }

    /**
     * 停止开始
     */
    private void stopPolling() {
        if (pollingTimer != null && !pollingTimer.isDisposed()) {
            pollingTimer.dispose();
        }
    }

    /**
     * 持续连接
     */
    public void connectChat(boolean newBuild, Runnable completion) {
        // Passes this activity as the context, with newBuild and completion handed straight to
        // ChatManager.
        ChatManager.getInstance().connect(this, newBuild, completion);
    }

    /**
     * 刷新聊天
     */
    private void refreshChat() {
        connectChat(true, null);
    }

    /**
     * 跳转到指定页
     */
    public static void start(Context context, int indexFragment) {
        // The position extra is read back in onNewIntent when the activity already exists.
        Intent intent = new Intent(context, NavActivity.class);
        intent.putExtra(positionExtraKey, indexFragment);
        context.startActivity(intent);
    }

    /**
     * 加载详情信息
     */
    @SuppressLint("CheckResult")
    private void loadAccountInfo() {
        AccountServiceApi.getAccountInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<AccountInfoBean>() {
                    @Override
                    public void onSuccess(AccountInfoBean data) {
                        SpManager.saveUid(data.uid);
                        SpManager.saveNickname(data.nickName);

                        Boolean wechatLogin = data.app_wechat_login;
                        // The field is a nullable Boolean, so only an explicit true triggers the
                        // bind prompt.
                        if (wechatLogin != null && wechatLogin) {
                            if (TextUtils.isEmpty(data.open_unionid)) {
                                showWechatBindDialog();
                            }
                        }

                        // The flag is set before hasCustomer is checked, so if setupNav runs later
                        // it can still start chat.
                        accountInfoLoaded = true;
                        if (hasCustomer) {
                            // 客服权限，初始化聊天
                            if (!limitedMode) {
                                initChat();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    private void initFragments() {
        // Existing fragment instances are reused, but the fragments list is appended to on each
        // call.
        if (indexFragment == null) {
            indexFragment = NavIndexFragment.newInstance();
        }
        if (goodsFragment == null) {
            goodsFragment = NavGoodsFragment.newInstance();
        }
        if (ordersFragment == null) {
            ordersFragment = NavOrdersFragment.newInstance();
        }

        if (chatFragment == null) {
            // chatFragment exists only for customer accounts; the add below uses the same
            // condition plus limited mode, matching the 客服 tab in initTabs.
            if (hasCustomer) {
                chatFragment = NavChatFragment.newInstance();
            }
        }

        if (meFragment == null) {
            meFragment = NavMeFragment.newInstance();
        }

        // Added in the same order, and with the same visibility checks, as initTabs uses for
        // tabEntities.
        fragments.add(indexFragment);
        if (goodsViewEnabled) {
            fragments.add(goodsFragment);
        }
        if (orderViewEnabled) {
            fragments.add(ordersFragment);
        }
        if (hasCustomer) {
            if (!limitedMode) {
                fragments.add(chatFragment);
            }
        }
        fragments.add(meFragment);
    }

    @Override
    public void onMessage(MetaErrorBean error, HashMap<String, String> meta, MessageListBean.ChatBean message) {
        // The customer's id, converted to a String so it can be compared with message.to_user.
        String currUserId = String.valueOf(SpManager.getCustomer().getId());
        if (message != null) {

            final String msgType = message.msg_type;
            if ("get_customer_status".equals(msgType)) {
                // An empty reason means the status needs no forced logout; "ok" only forwards the
                // online channels.
                String reason = "";
                if ("deleted".equals(message.body.status)) {
                    reason = "当前登录客服已被删除，请重新登录";
                } else if ("disabled".equals(message.body.status)) {
                    reason = "当前登录客服已被禁用，请重新登录";
                } else if ("kickout".equals(message.body.status)) {
                    reason = "当前登录的帐号已从其他地方登录";
                } else if ("ok".equals(message.body.status)) {
                    EventBus.getDefault().post(new OnlineChannelsGetEvent(message.body.channels));
                }
                // A deleted, disabled or kicked-out agent stops polling, is disconnected and is
                // told to log in again.
                if (reason.length() > 0) {
                    stopPolling();
                    ChatManager.getInstance().disconnect();
                    PromptManager.showAlertDialog(mActivity, "提示", reason, new PromptManager.OnAlertDialogListener() {
                        @Override
                        public void onConfirm() {

                        }
                    });
                }
            }
            // A status message can still fall through to these filters. Messages with client_type
            // 1, messages addressed to another user and uri_type values other than "message" are
            // all ignored.
            if (message.client_type == 1) {
                return;
            }
            if (!message.to_user.equals(currUserId)) {
                return;
            }
            if (!"message".equals(message.uri_type)) {
                return;
            }
            // Notifications are posted only while the activity is in the background and the
            // "inChat" preference is not set.
            if (inForeground || SpManager.getBoolean("inChat")) {
                return;
            }

            String title = "[客服消息]" + message.nickname;
            String intro = describeMessage(message);
            // Tapping the notification opens MessageListActivity on the sender's session.
            Intent messageIntent = MessageListActivity.getStartIntent(this, message.session_id, message.from_user, message.nickname, false);
            NotifyUtils.showNotification(this, messageIntent, title, intro);
        }
    }


    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectFailed() {
    }


    /**
     * Builds the one-line notification text: text bodies are Base64-decoded, a few known types get
     * a bracketed label, and anything else shows "..".
     */
    public String describeMessage(MessageListBean.ChatBean message) {
        final String msgType = message.msg_type;
        String intro = "..";
        switch (msgType) {
            case "text":
                intro = new String(EncodeUtils.base64Decode(message.body.text));
                break;
            case "order":
                intro = "[订单]";
                break;
            case "goods":
                intro = "[商品]";
                break;
            case "coupon":
                intro = "[优惠券]";
                break;
            case "image":
                intro = "[图片]";
                break;
            case "voice":
                intro = "[语音]";
                break;
        }

        return intro;
    }

    public void updateUnreadCount(int remove) {
        // The result is clamped at 0 and routed through handleNewMessage. Example: with
        // unreadCount 5, removing 2 shows 3, while removing 7 gives 0 and hides the tab marker.
        int newVal = unreadCount - remove;
        if (newVal <= 0) {
            newVal = 0;
        }
        NewMessageEvent messageEvent = new NewMessageEvent(newVal);
        handleNewMessage(messageEvent);
    }

    private boolean isActive() {
        // True while at least one onResume has not yet been matched by an onStop.
        return activeCount > 0;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleIndexChange(NavIndexChangeEvent event) {
        mBottomTab.setCurrentTab(event.index);
        // The orders tab also forwards the order sub-status as a NavOrderIndexChangeEvent.
        if (event.index == ordersTabIndex) {
            // Posted sticky so that an orders subscriber registering later still receives the
            // sub-status.
            eventBus.postSticky(new NavOrderIndexChangeEvent(event.orderIndexStatus));
        }
    }

    @Subscribe
    public void handleNewMessage(NewMessageEvent event) {
        int count = event.count;

        if (count > 0) {
            unreadCount = count;
            mBottomTab.showMsg(chatTabIndex, count);
        } else {
            mBottomTab.hideMsg(chatTabIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing the handler keeps queued polls and reconnects from
        // reaching a destroyed activity.
        stopPolling();
        reconnectHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press shows a toast and records the time, and a second press within 2000
            // ms exits. Example: presses at t and t+1500 exit, while t+2500 shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                PromptManager.toast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppUtils.exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkAppUpdate() {
        // The update_hint preference set to true suppresses the check entirely.
        if (SpManager.getBoolean("update_hint")) {
            return;
        }
        ShopServiceApi.getAppUpdate().subscribe(new SimpleNetObserver<RemoteVersionData>() {
            @Override
            public void onSuccess(RemoteVersionData data) {
                // The update dialog appears only when the remote version number is greater than
                // 12.
                if (data.getVersion() > 12) {
                    PromptManager.showUpdateDialog(NavActivity.this, data.getFile(), false);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing or null intent falls back to position 0, the home tab.
        int position = 0;
        if (intent != null) {
            position = intent.getIntExtra(positionExtraKey, 0);
        }
        // A new intent can arrive before the view binding has set mBottomTab.
        if (mBottomTab != null) {
            mBottomTab.setCurrentTab(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeCount++;
        if (!inForeground) {
            inForeground = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Counted in onStop rather than onPause, so a partly covered activity still counts as
        // foreground.
        activeCount--;
        if (!isActive()) {
            inForeground = false;
        }
    }

    @SuppressLint("CheckResult")
    @Subscribe
    public void onWechatBind(WXLoginEvent event) {
        // The event is ignored while the me tab is selected.
        if (mBottomTab.getCurrentTab() == meTabIndex) {
            return;
        }
        PromptManager.showLoading(mActivity);
        // The loading prompt is shown first, so the failure path has to dismiss it too.
        if (!event.isSuccess) {
            PromptManager.dismissLoading();
            PromptManager.toastError("登录失败");
            return;
        }
        AccountServiceApi.bindWechat(event.code, SpManager.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        // On success the me fragment reloads the account info.
                        PromptManager.dismissLoading();
                        PromptManager.toastSuccess("绑定成功");
                        // 刷新详情信息
                        meFragment.loadAccountInfo();
                    }
                });
    }
}
