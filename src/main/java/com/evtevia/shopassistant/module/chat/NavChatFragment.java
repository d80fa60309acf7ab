/*
 * Runs the chat tab where an agent sees their work status, a current and a recent conversation
 * list, and queue and order counters, and reacts to pushes from ChatManager. Each time the
 * fragment is shown, loadChatInit fetches the agent profile and settings, stores them in
 * SpManager, registers this fragment as ChatManager's listener, and then either connects or forces
 * the offline status. Once the chat is ready, onChatReady applies the status, starts polling and
 * loads the list for the selected tab. Pushed commands and messages arrive through onMessage,
 * which updates counters, channel presence and list rows, while EventBus events add or reload
 * conversations. A one-second timer advances the waiting time of rows that have an unanswered
 * customer message.
 */
package com.evtevia.shopassistant.module.chat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easy.module.customerview.IconFontTextView;
import com.easy.module.weight.CustomPopWindow;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.base.BaseFragment;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.MetaErrorBean;
import com.evtevia.shopassistant.bean.chat.list.ConversationDetailResponse;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;
import com.evtevia.shopassistant.event.chat.CreateSessionEvent;
import com.evtevia.shopassistant.event.chat.NewMessageEvent;
import com.evtevia.shopassistant.event.chat.NewOrderNoticeSwitchEvent;
import com.evtevia.shopassistant.event.chat.OnlineChannelsGetEvent;
import com.evtevia.shopassistant.event.chat.RefreshConversationListEvent;
import com.evtevia.shopassistant.module.nav.NavActivity;
import com.evtevia.shopassistant.utils.PopwindowHelper;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.MyCommonTabLayout;
import com.evtevia.shopassistant.weight.SlideRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as both a screen and a ChatManager.ChatListener, so ChatManager calls onMessage,
 * onChatReady and onDisconnected on it once registerChatListener has run.
 */
public class NavChatFragment extends BaseFragment implements ChatManager.ChatListener {
    private final String TAG = getClass().getSimpleName();
    private final long refreshIntervalMs = 3000L;
    /**
     * Number of waiting queue sessions shown in txtQueueCount; it is overwritten by the
     * get_queue_sessions_count command and lowered by one locally when a queue session is
     * accepted.
     */
    private int queueCount = 0;
    /**
     * Starts true and becomes false only after loadChatInit succeeds; the error callback sets it
     * back to true.
     */
    private boolean customerInitFailed = true;
    private String sourceChannels = "wap,wechat,wxapp,dyapp", messageTypes = "goods,order,shop_page,menu,wechat_message,member";
    private String[] tabTitles = {"会话", "最近"};
    /**
     * Holds either "current" or "history" and decides which list refreshSessions loads; selectTab
     * writes it.
     */
    private String currentTab = "current";
    /**
     * Set from OnlineChannelsGetEvent; when true, going to "leave" first asks whether the PC
     * client should go offline too.
     */
    private boolean pcOnline = false;
    /**
     * Looked up from the host activity each time the fragment becomes visible, not bound by
     * ButterKnife.
     */
    MyCommonTabLayout bottomTabLayout;
    @BindView(R.id.iconTxt_status)
    ImageView iconTxt_status;
    @BindView(R.id.rl_order_notice)
    RelativeLayout rlOrderNotice;
    @BindView(R.id.iconTxt_setting)
    IconFontTextView txtSetting;
    @BindView(R.id.line_current_sessions)
    View lineCurrentSessions;
    @BindView(R.id.tab_current_sessions)
    LinearLayout tabCurrentSessions;
    @BindView(R.id.tv_current_sessions)
    TextView tvCurrentSessions;
    @BindView(R.id.ll_current_sessions)
    LinearLayout llCurrentSessions;
    @BindView(R.id.recycler_list_history)
    RecyclerView recyclerViewHistory;

    @BindView(R.id.lin_work_status)
    LinearLayout linWorkStatus;
    @BindView(R.id.txt_status)
    TextView txtStatus;

    @BindView(R.id.txt_max_count)
    TextView txtMaxCount;
    @BindView(R.id.txt_mac_access_desc)
    TextView txtMaxAccessDesc;
    @BindView(R.id.lin_access_count)
    LinearLayout linAccess;
    @BindView(R.id.lin_queue)
    LinearLayout linQueue;
    @BindView(R.id.txt_waiting_count)
    TextView txtQueueCount;

    @BindView(R.id.line_history_sessions)
    View lineHistorySessions;
    @BindView(R.id.tab_history_sessions)
    LinearLayout tabHistorySessions;
    @BindView(R.id.tv_history_sessions)
    TextView tvHistorySessions;
    @BindView(R.id.ll_history_sessions)
    LinearLayout llHistorySessions;


    @BindView(R.id.txtUnReadCount)
    TextView txtUnReadCount;
    @BindView(R.id.recycler_list_current)
    SlideRecyclerView recyclerViewCurrent;
    @BindView(R.id.refresh_layout_current)
    SwipeRefreshLayout refreshLayoutCurrent;
    @BindView(R.id.refresh_layout_history)
    SwipeRefreshLayout refreshLayoutHistory;
    @BindView(R.id.rlPcOnline)
    RelativeLayout rlPcOnline;
    @BindView(R.id.tv_no_current_sessions)
    TextView tvNoCurrentSessions;
    @BindView(R.id.tv_no_history_sessions)
    TextView tvNoHistorySessions;
    /**
     * 客户初始化及分组错误显示
     */
    @BindView(R.id.rlNotCustomer)
    RelativeLayout rlNotCustomerError;
    @BindView(R.id.tvNotCustomerError)
    TextView tvNotCustomerError;
    @BindView(R.id.tvNotCustomerError1)
    TextView tvNotCustomerError1;
    @BindView(R.id.rl_session_tabs)
    RelativeLayout rlSessionTabs;
    @BindView(R.id.rlHeader)
    RelativeLayout rlHeader;
    @BindView(R.id.lin_conversation)
    LinearLayout linConversation;
    @BindView(R.id.cl_stop_receive)
    ConstraintLayout clStopReceive;

    /**
     * Maximum number of sessions the agent may serve, copied from the init result and shown as
     * "(n)" in the header while online.
     */
    private int maxAccess;
    // 当前会话列表数据
    private ConversationListAdapter currentAdapter;
    // 历史会话列表数据
    private ConversationListAdapter historyAdapter;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads the
     * arguments.
     */
    public static NavChatFragment newInstance() {
        Bundle args = new Bundle();

        NavChatFragment fragment = new NavChatFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Uses chatListenerRegistered so that repeated loadChatInit calls add this listener to
     * ChatManager only once; onDestroyView clears the flag so a new view can register again.
     */
    private void registerChatListener() {
        if (this.chatListenerRegistered) return;
        ChatManager.getInstance().addChatListener(this);
        this.chatListenerRegistered = true;
    }

    /**
     * Reloads whichever tab is selected, with no completion callback.
     */
    private void reloadSessions() {
        refreshSessions(null);
    }

    private void onSessionsRefreshed() {
    }

    /**
     * Resets both tab headers to the 12sp normal style and hides both lists, then highlights only
     * the chosen one at 14sp bold. Any value other than "current" highlights the history tab. The
     * loading dialog shown at the end is dismissed by the success callback of the list load.
     */
    private void selectTab(String tab) {
        this.tvCurrentSessions.setTextColor(getResources().getColor(R.color.d3));
        this.tvCurrentSessions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        this.tvCurrentSessions.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        this.lineCurrentSessions.setVisibility(View.INVISIBLE);
        this.llCurrentSessions.setVisibility(View.GONE);
        this.tvHistorySessions.setTextColor(getResources().getColor(R.color.d3));
        this.tvHistorySessions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        this.tvHistorySessions.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        this.lineHistorySessions.setVisibility(View.INVISIBLE);
        this.llHistorySessions.setVisibility(View.GONE);
        this.tvHistorySessions.setTextSize(12);

        if ("current".equals(tab)) {
            this.tvCurrentSessions.setTextColor(getResources().getColor(R.color.d1));
            this.tvCurrentSessions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            this.tvCurrentSessions.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.lineCurrentSessions.setVisibility(View.VISIBLE);
            this.llCurrentSessions.setVisibility(View.VISIBLE);
        } else {
            this.tvHistorySessions.setTextColor(getResources().getColor(R.color.d1));
            this.tvHistorySessions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            this.tvHistorySessions.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.lineHistorySessions.setVisibility(View.VISIBLE);
            this.llHistorySessions.setVisibility(View.VISIBLE);
        }
        // Must be set before reloadSessions, because refreshSessions reads currentTab to pick the
        // request.
        this.currentTab = tab;
        PromptManager.showLoadingDialog(mActivity);
        reloadSessions();
    }

    @OnClick(R.id.tab_current_sessions)
    void handleTabCurrentSessions() {
        selectTab("current");
    }

    @OnClick(R.id.tab_history_sessions)
    void handleTabHistorySessions() {
        selectTab("history");
    }

    /**
     * Maps the picked status to a numeric code, with leave as 0, online as 1 and busy as 2, and
     * sends it through switchWorkStatus or switchWorkStatusRemote. If the same status is picked
     * while connected, nothing happens. If the same status is picked while disconnected, the
     * branch still runs, so online or busy can reconnect.
     */
    private void changeWorkStatus(final String status) {
        final ChatManager manager = ChatManager.getInstance();
        if (status.equals(manager.getWorkStatus()) && manager.isConnected()) return;

        if ("leave".equals(status)) {
            // Going offline needs a live connection; when already disconnected the request is
            // ignored.
            if (!manager.isConnected()) return;
            ChatManager.getInstance().refreshChannelStatus();

            // Both dialog answers store "leave" and send status 0, then clear both lists and
            // disconnect. They differ only in the offline flag, which is true on confirm so the PC
            // client is taken offline as well, and false on cancel.
            if (this.pcOnline) {
                // 如果pc端接入时，修改状态时应提示
                PromptManager.showConfirmDialog(mActivity, "提示",
                        "当前PC端客服状态为在线或忙碌，是否要同时将PC端客服置为离线?", "是", "否",
                        new PromptManager.OnPromptDialogListener() {
                            @Override
                            public void onConfirm() {
                                ChatManager.getInstance().setWorkStatus("leave");
                                switchWorkStatusRemote(0, () -> {
                                    // The list updates are posted to the main thread, so they run
                                    // there whatever thread ChatManager uses to call the
                                    // completion runnable.
                                    getActivity().runOnUiThread(() -> {
                                        currentAdapter.getData().clear();
                                        currentAdapter.notifyDataSetChanged();
                                        historyAdapter.getData().clear();
                                        historyAdapter.notifyDataSetChanged();
                                        rlPcOnline.setVisibility(View.GONE);
                                    });
                                    // Disconnect happens inside the completion runnable, after
                                    // saveWorkStatus(0, 0) has stored the offline status.
                                    manager.disconnect();
                                }, true);
                            }

                            @Override
                            public void onCancel() {
                                ChatManager.getInstance().setWorkStatus("leave");
                                switchWorkStatusRemote(0, () -> {
                                    getActivity().runOnUiThread(() -> {
                                        currentAdapter.getData().clear();
                                        currentAdapter.notifyDataSetChanged();
                                        historyAdapter.getData().clear();
                                        historyAdapter.notifyDataSetChanged();
                                    });
                                    manager.disconnect();
                                }, false);
                            }
                        }
                );
            } else {
                // Without a PC client online there is nothing to ask, so the status is sent with
                // offline false and the connection is closed in the completion runnable.
                ChatManager.getInstance().setWorkStatus(status);
                switchWorkStatus(0, new Runnable() {
                    @Override
                    public void run() {
                        manager.disconnect();
                    }
                });
            }

        } else if ("online".equals(status)) {
            // Records the local status and asks for the online channel list. When disconnected, it
            // connects with a callback that sends status 1 once the connection is up.
            ChatManager.getInstance().setWorkStatus(status);
            manager.getOnlineChannels();
            if (!manager.isConnected()) {
                connectChat(new Runnable() {
                    @Override
                    public void run() {
                        switchWorkStatus(1);
                    }
                });
            }
            switchWorkStatus(1);
        } else if ("busy".equals(status)) {
            // Same flow as the online branch, but with code 2.
            ChatManager.getInstance().setWorkStatus(status);
            manager.getOnlineChannels();
            if (!manager.isConnected()) {
                connectChat(false, new Runnable() {
                    @Override
                    public void run() {
                        switchWorkStatus(2);
                    }
                });
            }
            switchWorkStatus(2);
        }
    }

    /**
     * Shorthand that always connects with the stop flag set to false.
     */
    private void connectChat(Runnable runnable) {
        connectChat(false, runnable);
    }

    /**
     * Passes the activity, the stop flag and the completion runnable straight to
     * ChatManager.connect.
     */
    private void connectChat(boolean stop, Runnable runnable) {
        final ChatManager manager = ChatManager.getInstance();
        // 连接地址
        manager.connect(mActivity, stop, runnable);
    }

    /**
     * Requests the current sessions on the IO scheduler and handles the result on the main thread.
     * On success it sorts the rows by last message time, newest first, writes the count into the
     * tab label, replaces the adapter data, shows the empty text when there are no rows and hands
     * the sorted list to ChatManager. Only onSuccess is overridden here, so the runnable runs only
     * after a successful load.
     */
    private void loadCurrentSessions(Runnable runnable) {
        ChatServiceApi.getSessions(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<ConversationList>() {
                    @Override
                    public void onSuccess(ConversationList conversationList) {
                        PromptManager.dismissLoadingDialog();
                        List<ConversationList.Conversation> sessions = sortConversations(conversationList.getSessions(), false);
                        tvCurrentSessions.setText("会话(" + sessions.size() + ")");
                        // The old rows are cleared before setNewData, so the adapter holds exactly
                        // the server's list afterwards.
                        currentAdapter.getData().clear();
                        currentAdapter.setNewData(sessions);
                        historyAdapter.notifyDataSetChanged();
                        tvNoCurrentSessions.setVisibility(sessions.size() > 0 ? View.GONE : View.VISIBLE);
                        // ChatManager keeps the same sorted list that the adapter shows.
                        ChatManager.getInstance().setSessions(sessions);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
    }

    /**
     * Loads the recent sessions the same way, but keeps them in server order, because no sort is
     * applied.
     */
    private void loadHistorySessions(Runnable runnable) {
        ChatServiceApi.getHistorySessions(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<ConversationList>() {
                    @Override
                    public void onSuccess(ConversationList conversationList) {
                        PromptManager.dismissLoadingDialog();
                        historyAdapter.getData().clear();
                        historyAdapter.setNewData(conversationList.getSessions());
                        historyAdapter.notifyDataSetChanged();
                        tvNoHistorySessions.setVisibility(conversationList.getSessions().size() > 0 ? View.GONE : View.VISIBLE);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
    }

    /**
     * Hides both empty texts first, so a stale "no sessions" label does not flash while the
     * request is running. A currentTab value other than the two known ones loads nothing, and the
     * runnable is then never run.
     */
    private void refreshSessions(Runnable runnable) {
        tvNoCurrentSessions.setVisibility(View.GONE);
        tvNoHistorySessions.setVisibility(View.GONE);
        if ("current".equals(this.currentTab)) {
            loadCurrentSessions(runnable);
        } else if ("history".equals(this.currentTab)) {
            loadHistorySessions(runnable);
        }
    }

    /**
     * One timer per fragment instance; onDestroyView cancels it.
     */
    Timer listTimer = new Timer();
    /**
     * Runs every second on the timer thread and posts the row update to the main thread. Each row
     * whose lastTime is non-zero, meaning a customer message is still unanswered, gets
     * listTimeSeconds increased by one and is redrawn. For example, such a row at 5 seconds shows
     * 6 after the next tick. Rows reset to lastTime 0 by a reply or a tap stay unchanged.
     */
    TimerTask listRefreshTask = new TimerTask() {
        public void run() {
            // getActivity() is null once the fragment is detached, and the tick is then skipped
            // instead of failing.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // update times
                    for (int i = 0; i < currentAdapter.getData().size(); i++) {
                        ConversationList.Conversation c = currentAdapter.getItem(i);
                        if (c.getLastTime() != 0) {
                            c.setListTimeSeconds(c.getListTimeSeconds() + 1);
                            currentAdapter.notifyItemChanged(i);
                        }
                    }
                }
            });
        }
    };

    /**
     * Called every time the fragment becomes visible. It fetches the agent profile, settings and
     * channel state, and then decides whether to connect. Results are handled on the main thread.
     */
    private void loadChatInit() {
        PromptManager.showLoadingDialog(mActivity);
        ChatServiceApi.initConversation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<ConversationInitResult>() {
                    @Override
                    public void showErrorMessage(ConversationInitResult result) {
                        PromptManager.dismissLoadingDialog();
                        rlHeader.setVisibility(View.GONE);
                        customerInitFailed = true;
                        rlNotCustomerError.setVisibility(View.VISIBLE);
                        if ("客服信息未找到".equals(result.message)) {
                            tvNotCustomerError.setText("您还不是客服人员");
                            tvNotCustomerError1.setText("请到客服端添加客服才能接收客户消息");
                        } else if ("客服分组信息未找到".equals(result.message)) {
                            tvNotCustomerError.setText("客服分组出错，请联系管理员");
                            tvNotCustomerError1.setText("");
                        }
                    }

                    @Override
                    public void onSuccess(ConversationInitResult result) {
                        PromptManager.dismissLoadingDialog();
                        customerInitFailed = false;
                        rlNotCustomerError.setVisibility(View.GONE);
                        // Later reads of the work status, queue id and agent id in
                        // refreshStatusView, onQueueClick and onMessage all come from these stored
                        // values, so they must be saved before the chat connects.
                        SpManager.setChatCustomerInfo(result.customer);
                        SpManager.setChatCustomerSetting(result.settings);
                        // A setting value of 1 turns on the order notice entry; any other value
                        // hides it.
                        rlOrderNotice.setVisibility(result.settings.system.order_notice == 1 ? View.VISIBLE : View.GONE);
                        //设置当前总未读数量
                        EventBus.getDefault().post(new NewMessageEvent(result.customer.getUnread_message_count()));
                        //设置通道状态（是否pc在线）
                        EventBus.getDefault().post(new OnlineChannelsGetEvent(result.channels));
                        maxAccess = result.customer.getAccess();
                        txtMaxCount.setText("(" + maxAccess + ")");
                        rlHeader.setVisibility(View.VISIBLE);
                        // The listener is registered before connecting, so that ChatManager's
                        // onChatReady and onMessage calls reach this fragment.
                        registerChatListener();
                        // If already connected, onChatReady runs directly to reload lists and
                        // restart polling. Otherwise it connects only when the server's manual
                        // status is non-zero and the local status is not "leave". For example, a
                        // manual status of 0 leads to the else branch, which stores "leave" and
                        // persists work status 0, so the header shows offline.
                        if (!ChatManager.getInstance().isConnected()) {
                            if (result.customer.getManual_work_status() != 0 && !"leave".equals(ChatManager.getInstance().getWorkStatus())) {
                                connectChat(false, null);
                            } else {
                                ChatManager.getInstance().refreshChannelStatus();
                                ChatManager.getInstance().setWorkStatus("leave");
                                setWorkStatus(0);
                            }
                        } else {
                            onChatReady(false, null);
                        }
                    }
                });
    }

    /**
     * Builds both adapters with pull-to-refresh disabled, wires row clicks and stop-session
     * swipes, and starts the per-second waiting timer.
     */
    private void initLists() {
        refreshLayoutCurrent.setEnabled(false);

        /**
         * 关闭会话
         */
        currentAdapter = new ConversationListAdapter();
        currentAdapter.setStopCallback(new ConversationListAdapter.ConversationStopCallback() {
            @Override
            public void onStopSession(String memberId, String conversationId) {
                // The callback delivers memberId first, but confirmStopConversation takes
                // conversationId first, so the arguments are swapped on purpose.
                confirmStopConversation(conversationId, memberId);
            }
        });
        currentAdapter.setEnableLoadMore(false);
        currentAdapter.setOnItemClickListener((adapter, view, position) -> {
            onCurrentItemClick(adapter, view, position);
        });
        this.recyclerViewCurrent.setAdapter(this.currentAdapter);
        // With no item animator, the per-second notifyItemChanged calls from listRefreshTask
        // redraw rows without change animations.
        recyclerViewCurrent.setItemAnimator(null);
        // The first tick comes after 1 second, then one tick every second.
        listTimer.schedule(listRefreshTask, 1000, 1000);
        rlOrderNotice.setOnClickListener(this::onOrderNoticeClick);

        refreshLayoutHistory.setEnabled(false);

        historyAdapter = new ConversationListAdapter();
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHistoryItemClick(adapter, view, position);
        });
        this.recyclerViewHistory.setAdapter(this.historyAdapter);
        recyclerViewHistory.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * While the shared "inChat" flag is true, taps are ignored. The flag is set here before the
     * chat screen starts, so a second quick tap does not open a second screen. The row's unread
     * count is passed to NavActivity, and the row is then reset to read, with no waiting time,
     * before the chat opens.
     */
    private void onCurrentItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (SpManager.getBoolean("inChat")) return;
        SpManager.putBoolean("inChat", true);
        int count = currentAdapter.getItem(position).getCount();
        ((NavActivity) getActivity()).updateUnreadCount(count);
        currentAdapter.getItem(position).setIsTimeoutRemind(0);
        currentAdapter.getItem(position).setLastTime(0);
        currentAdapter.getItem(position).setListTimeSeconds(0);
        currentAdapter.getItem(position).setCount(0);
        currentAdapter.getItem(position).setRead("1");
        currentAdapter.notifyItemChanged(position);
        MessageListActivity.start(getContext(),
                currentAdapter.getData().get(position).getId(),
                currentAdapter.getData().get(position).getMemberId(),
                currentAdapter.getData().get(position).getNickname(), false);
    }

    private void onOrderNoticeClick(View view) {
        Intent intent = new Intent(getContext(), OrderNoticeListActivity.class);
        startActivity(intent);
    }

    /**
     * Uses the same "inChat" guard as the current list, but opens the chat with the last flag set
     * to true instead of false.
     */
    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (SpManager.getBoolean("inChat")) return;
        SpManager.putBoolean("inChat", true);
        MessageListActivity.start(getContext(),
                historyAdapter.getData().get(position).getId(),
                historyAdapter.getData().get(position).getMemberId(),
                historyAdapter.getData().get(position).getNickname(), true);
    }

    /**
     * The popup is dismissed before the status change, because changeWorkStatus may open a
     * confirmation dialog.
     */
    private void onStatusPicked(SelectStatusPop pop, String status) {
        pop.dismiss();
        changeWorkStatus(status);
    }

    /**
     * Draws the header from the stored work status and the live connection. Status 0, or any
     * status while disconnected, shows offline and hides the access and queue rows. Status 1 shows
     * the maximum count, and status 2 shows an empty count with a different caption. For example,
     * status 1 while disconnected first makes the rows visible and then hides them again in the
     * offline branch.
     */
    private void refreshStatusView() {
        int workStatus = SpManager.getChatCustomerInfo().getWork_status();
        boolean connected = ChatManager.getInstance().isConnected();

        // The stop-receiving panel replaces the conversation area only when the stored status is
        // 0, even if the connection is still up.
        clStopReceive.setVisibility(workStatus == 0 ? View.VISIBLE : View.GONE);
        linConversation.setVisibility(workStatus == 0 ? View.GONE : View.VISIBLE);
        linAccess.setVisibility(workStatus == 0 ? View.GONE : View.VISIBLE);
        linQueue.setVisibility(workStatus == 0 ? View.GONE : View.VISIBLE);

        if (workStatus == 0 || !connected) {
            iconTxt_status.setImageResource(R.drawable.leave);
            linAccess.setVisibility(View.GONE);
            linQueue.setVisibility(View.GONE);
            txtStatus.setText("离线");
        } else if (workStatus == 1 && connected) {
            iconTxt_status.setImageResource(R.drawable.online);
            txtStatus.setText("在线");
            txtMaxCount.setText("(" + maxAccess + ")");
            txtMaxAccessDesc.setText("最大接待量");
            linAccess.setVisibility(View.VISIBLE);
            linQueue.setVisibility(View.VISIBLE);
        } else if (workStatus == 2 && connected) {
            iconTxt_status.setImageResource(R.drawable.busy);
            txtStatus.setText("忙碌");
            txtMaxCount.setText("");
            txtMaxAccessDesc.setText("停止自动接入");
            linAccess.setVisibility(View.VISIBLE);
            linQueue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup is positioned at the work-status view with an 18dp vertical offset; the picked
     * status goes to onStatusPicked.
     */
    private void showStatusPopup(View anchorView) {
        final SelectStatusPop pop = new SelectStatusPop(mActivity);
        pop.showPopupWindow(R.id.lin_work_status);
        pop.setOffsetY(ConvertUtils.dp2px(18));
        pop.setCallback(status -> {
            onStatusPicked(pop, status);
        });

    }

    private void onSettingClick(View view) {
        Intent intent = new Intent(mActivity, ChatCustomerSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Reads the queue id from the stored settings, loads the sessions waiting in that queue and
     * shows them in a popup anchored under the conversation area.
     */
    private void onQueueClick(View view) {
        ChatServiceApi.getQueueSessions(String.valueOf(SpManager.getChatCustomerSetting().assign.queue), null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<ConversationList>() {
                    @Override
                    public void onSuccess(ConversationList conversationList) {
                        showQueuePopup(linConversation, conversationList.getSessions());
                    }
                });
    }

    private void bindClickListeners() {
        linWorkStatus.setOnClickListener(this::showStatusPopup);

        txtSetting.setOnClickListener(this::onSettingClick);

        linQueue.setOnClickListener(this::onQueueClick);
    }

    /**
     * For each session id in the push, it scans all current rows and sets the online flag on the
     * matching rows, so the cost grows with push ids times rows. Ids that are not in the list are
     * ignored.
     */
    private void updateConversationOnline(MessageListBean.ChatBean chat, boolean value) {
        int count = chat.body.session_ids.size();
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < currentAdapter.getData().size(); j++) {
                ConversationList.Conversation c = currentAdapter.getItem(j);
                if (c.getId().equals(chat.body.session_ids.get(i))) {
                    c.setIsOnline(value ? 1 : 0);
                    currentAdapter.notifyItemChanged(j);
                }
            }
        }
    }

    /**
     * Changes only the work status; -1 tells saveWorkStatus to leave the manual status as it is.
     */
    private void setWorkStatus(int workStatus) {
        saveWorkStatus(workStatus, -1);
    }

    /**
     * Reads the stored customer, replaces each field whose argument is not -1, writes the customer
     * back and then redraws the header. For example, saveWorkStatus(2, -1) stores work status 2
     * and keeps the manual status.
     */
    private void saveWorkStatus(int workStatus, int manualWorkStatus) {
        ConversationInitResult.Customer customer = SpManager.getChatCustomerInfo();
        if (workStatus != -1) {
            customer.setWork_status(workStatus);
        }
        if (manualWorkStatus != -1) {
            customer.setManual_work_status(manualWorkStatus);
        }
        SpManager.setChatCustomerInfo(customer);

        refreshStatusOnUi();
    }

    /**
     * Posts the redraw to the main thread, because saveWorkStatus is also called from ChatManager
     * callbacks.
     */
    private void refreshStatusOnUi() {
        this.mActivity.runOnUiThread(() -> refreshStatusView());
    }

    private void switchWorkStatus(int status) {
        switchWorkStatusRemote(status, null, false);
    }


    private void switchWorkStatus(int status, Runnable callback) {
        switchWorkStatusRemote(status, callback, false);
    }

    /**
     * Asks ChatManager to change the status. Only in its completion runnable are both the work and
     * the manual status stored as the same value, before the caller's callback runs. The offline
     * flag is passed through unchanged.
     */
    private void switchWorkStatusRemote(int status, Runnable callback, boolean offline) {
        ChatManager.getInstance().changeWorkStatus(status, new Runnable() {
            @Override
            public void run() {
                NavChatFragment.this.saveWorkStatus(status, status);
                if (callback != null) {
                    callback.run();
                }
            }
        }, offline);
    }

    /**
     * Sorts in place by last message time, newest first, and returns the same list. It compares
     * the sign of the long difference instead of casting it to int. For example, times 100 and 200
     * give a difference of -100, so the comparator returns 1 and the row at 200 comes first. When
     * afterSetData is true, the sorted list replaces the adapter's data.
     */
    private List<ConversationList.Conversation> sortConversations(List<ConversationList.Conversation> conversations, boolean afterSetData) {
        if (conversations == null) {
            conversations = new ArrayList<>(this.currentAdapter.getData());
        }
        List<ConversationList.Conversation> finalConversations = conversations;
        // 按最后消息时间倒序
        Collections.sort(finalConversations, new Comparator<ConversationList.Conversation>() {
            public int compare(ConversationList.Conversation c1, ConversationList.Conversation c2) {
                long diff = c1.getLastMessageTime() - c2.getLastMessageTime();
                if (diff < 0) {
                    return 1;
                } else if (diff > 0) {
                    return -1;
                }
                return 0;
            }
        });
        if (afterSetData) {
            this.currentAdapter.getData().clear();
            this.currentAdapter.setNewData(finalConversations);
            this.currentAdapter.notifyDataSetChanged();
        }
        return finalConversations;
    }

    /**
     * Lowers the queue counter right away instead of waiting for the next count command, tells
     * ChatManager to accept the session and posts a refresh event that reloads the current list.
     * The chat screen opens only after the session detail request succeeds. The start button is
     * enabled only while a row is selected, so conversation is not null here.
     */
    private void startQueueConversation(ConversationList.Conversation conversation) {
        queueCount--;
        txtQueueCount.setText("(" + queueCount + ")");
        ChatManager.getInstance().acceptQueueSession(conversation.getId(), conversation.getMemberId());
        EventBus.getDefault().post(new RefreshConversationListEvent());
        ChatServiceApi.getSession(conversation.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<ConversationDetailResponse>() {
                    @Override
                    public void onSuccess(ConversationDetailResponse detail) {
                        MessageListActivity.start(getContext(),
                                conversation.getId(),
                                conversation.getMemberId(),
                                conversation.getMemberNickname(), false);
                    }
                });

    }

    /**
     * Both answers reset the swiped row. Confirming only asks ChatManager to stop the session and
     * does not change the list itself; onMessage reloads the list when a stop_session command
     * arrives.
     */
    private void confirmStopConversation(final String conversationId, String memberId) {
        PromptManager.showConfirmDialog(mActivity, "结束服务", "是否结束当前服务?", "是", "否",
                new PromptManager.OnPromptDialogListener() {
                    @Override
                    public void onConfirm() {
                        recyclerViewCurrent.resetScroll();
                        //结束会话 退出
                        ChatManager.getInstance().stopSession(conversationId, memberId, null);
                    }

                    @Override
                    public void onCancel() {
                        recyclerViewCurrent.resetScroll();
                    }
                });
    }

    @Subscribe
    public void addConversation(CreateSessionEvent createSessionEvent) {
        this.currentAdapter.addData(0, createSessionEvent.conversation);
        currentAdapter.disableLoadMoreIfNotFullPage(recyclerViewCurrent);
        this.tvCurrentSessions.setText("会话(" + this.currentAdapter.getItemCount() + ")");
    }

    /**
     * Guards registerChatListener against adding this listener twice; onDestroyView resets it.
     */
    private boolean chatListenerRegistered = false;

    /**
     * 处理聊天推送的命令和消息
     *
     * @param chat
     */
    @Override
    public void onMessage(MetaErrorBean meta, HashMap<String, String> result, final MessageListBean.ChatBean chat) {
        if (chat == null) {
            return;
        }
        if ("command".equals(chat.uri_type) && "get_queue_sessions_count".equals(chat.msg_type)) {
            // The queue count replaces the local counter, which startQueueConversation also lowers
            // between updates.
            queueCount = chat.body.count;
            txtQueueCount.setText("(" + queueCount + ")");
            return;
        } else if ("command".equals(chat.uri_type) && "get_new_order_count".equals(chat.msg_type)) {
            int count = chat.body.count;
            txtUnReadCount.setText(String.valueOf(count));
            txtUnReadCount.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
            return;
        }
        // The stored agent id, as a string, is compared with to_user and from_user.
        String to = String.valueOf(SpManager.getChatCustomerInfo().getId());
        if (!chat.to_user.equals(to)) {
            return;
        }
        if (chat.from_user.equals(to) && chat.client_type == 1) {
            // 客服移动端 来源自身
            if (chat.client_session_id.equals(ChatManager.getInstance().getClientSessionId())) {
                return;
            }
        }
        if ("command".equals(chat.uri_type)) {
            switch (chat.msg_type) {
                case "self_offline":
                    // When the push asks for a synchronised offline, this device also stores
                    // "leave" and sends status 0.
                    if (chat.body.sync_offline) {
                        ChatManager.getInstance().setWorkStatus("leave");
                        this.switchWorkStatus(0);
                    }
                    // 移除下线的通道，并检查是否还有pc端通道在线
                    boolean hasPcOnline = false;
                    // Rebuilds the channel list without the channel that went offline. A remaining
                    // channel containing "pc::" counts as a PC client. For example, if a list of
                    // one "pc::" channel and one other channel loses that "pc::" channel,
                    // hasPcOnline stays false and the banner is hidden.
                    List<String> channels = ChatManager.getInstance().getOnlineChannels();
                    List<String> newChannels = new ArrayList<>();
                    for (String channel : channels) {
                        if (channel.contains("pc::") && !channel.equals(chat.body.channel)) {
                            hasPcOnline = true;
                        }
                        if (!channel.equals(chat.body.channel)) {
                            newChannels.add(channel);
                        }
                    }
                    ChatManager.getInstance().setOnlineChannels(newChannels);
                    boolean isPcOnline = hasPcOnline;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rlPcOnline.setVisibility(isPcOnline ? View.VISIBLE : View.GONE);
                        }
                    });
                    break;
                case "self_online":
                    // 修改当前 客服自身的 修改为 在线
                    if (!chat.body.channel.equals(ChatManager.getInstance().getClientSessionId())) {
                        ChatManager.getInstance().setWorkStatus("online");
                        setWorkStatus(1);
                        channels = ChatManager.getInstance().getOnlineChannels();
                        if (channels.indexOf(chat.body.channel) == -1) {
                            channels.add(chat.body.channel);
                            ChatManager.getInstance().setOnlineChannels(channels);
                        }
                    }
                    break;
                case "self_busy":
                    // 修改当前 客服自身的 修改为 忙碌
                    if (!chat.body.channel.equals(ChatManager.getInstance().getClientSessionId())) {
                        ChatManager.getInstance().setWorkStatus("busy");
                        setWorkStatus(2);
                        channels = ChatManager.getInstance().getOnlineChannels();
                        if (channels.indexOf(chat.body.channel) == -1) {
                            channels.add(chat.body.channel);
                            ChatManager.getInstance().setOnlineChannels(channels);
                        }
                    }
                    break;
                case "offline":
                    // 顾客离线
                    updateConversationOnline(chat, false);
                    break;
                case "online":
                    // 顾客上线
                    updateConversationOnline(chat, true);
                    break;
                // Each of these commands can add, remove or change rows, so the list of the
                // selected tab is reloaded from the server instead of being patched.
                case "stop_session":
                case "pass_session":
                case "refresh_sessions":
                    reloadSessions();
                    break;
                case "withdraw_message":
                    reloadSessions();
                    break;
            }
        } else if ("message".equals(chat.uri_type)) {
            onNewMessage(chat);
        }
    }

    /**
     * Finds the row by session id and updates its preview text. A customer message (client_type 2)
     * raises the unread count. It sets lastTime only when the row is not already waiting, so the
     * waiting time keeps counting from the first unanswered message. A reply from staff clears the
     * count and the waiting time. Every matched row gets the new lastMessageTime so the sort at
     * the end moves it up.
     */
    public void onNewMessage(final MessageListBean.ChatBean chat) {
        boolean tag = false;
        for (int i = 0; i < currentAdapter.getData().size(); i++) {
            ConversationList.Conversation c = currentAdapter.getItem(i);
            if (c.getId().equals(chat.session_id)) {
                c.setMessage(chat.getMsgDesc());
                if (chat.client_type == 2) {

                    // While the fragment is paused, customer messages still update the preview,
                    // but they neither raise the unread count nor start the waiting time.
                    if (resumed) {
                        // 客户消息
                        if (c.getLastTime() <= 0) {
                            c.setLastTime(chat.create_time);
                        }
                        int count = c.getCount() + 1;
                        c.setRead("0");
                        c.setCount(count);
                    }
                } else {
                    // 客服消息
                    c.setLastTime(0);
                    c.setListTimeSeconds(0);
                    c.setIsTimeoutRemind(0);
                    c.setCount(0);
                    c.setRead("1");
                }
                c.setLastMessageTime(chat.create_time);
                currentAdapter.notifyItemChanged(i);
                tag = true;
                break;
            }
        }
        // An unknown session becomes a new row at the top with one unread message and a waiting
        // time already started at 1 second; only this case changes the tab count.
        if (!tag) {
            ConversationList.Conversation conv = new ConversationList.Conversation();
            conv.setId(chat.session_id);
            conv.setMemberId(chat.from_user);
            conv.setNickname(chat.nickname);
            conv.setAvatar(chat.avatar);
            conv.setCount(1);
            conv.setMessage(chat.getMsgDesc());
            conv.setChannel(chat.channel);
            conv.setIsOnline(1);
            conv.setIsEnd(0);
            conv.setIsStar("0");
            conv.setIsShow(1);
            conv.setIsSelected(0);
            conv.setIsTimeoutRemind(0);
            conv.setStartTime(chat.create_time);
            conv.setLastTime(chat.create_time);
            conv.setLastMessageTime(chat.create_time);
            conv.setListTimeSeconds(1);
            conv.setFrom(chat.from);
            conv.setRead("0");
            conv.setLoad("0");
            this.currentAdapter.addData(0, conv);
            currentAdapter.disableLoadMoreIfNotFullPage(recyclerViewCurrent);
            this.tvCurrentSessions.setText("会话(" + this.currentAdapter.getItemCount() + ")");
        }
        tvNoCurrentSessions.setVisibility(View.GONE);
        // Passing null makes sortConversations copy the adapter's rows, sort them and set them
        // back, so the updated row moves to its place by time.
        sortConversations(null, true);
    }

    @Override
    public void onChatReady(boolean connected, Runnable callback) {
        if (SpManager.getChatCustomerInfo().getManual_work_status() == 2) {
            setWorkStatus(2);
        } else {
            setWorkStatus(1);
        }
        ChatManager.getInstance().startQueueCountPolling();
        ChatManager.getInstance().startOrderCountPolling();
        ChatManager.getInstance().refreshChannelStatus();
        refreshSessions(() -> onSessionsRefreshed());

        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onDisconnected(Map<String, Object> onStop) {
        ChatManager.getInstance().stopQueueCountPolling();
        ChatManager.getInstance().stopOrderCountPolling();
        saveWorkStatus(0, -1);
    }

    @Override
    public void onConnected() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_chat;
    }

    @Override
    protected String getTitle() {
        return "在线客服";
    }

    @Override
    protected void initView(View parentView) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        backButton.setVisibility(View.GONE);
        initLists();
        bindClickListeners();

    }

    @Override
    protected void initData() throws NullPointerException {

    }

    /**
     * True only between onResume and onPause; onNewMessage uses it to decide whether a customer
     * message counts as unread.
     */
    private boolean resumed = false;

    @OnClick(R.id.iconTxt_search)
    public void onClick(View view) {
        Intent intent = new Intent(mActivity, SearchConversationActivity.class);
        startActivity(intent);
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            bottomTabLayout = (MyCommonTabLayout) getActivity().findViewById(R.id.tab_nav_bottom);
            bottomTabLayout.setCurrentTab(3);
            loadChatInit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listTimer.cancel();
        chatListenerRegistered = false;
        ChatManager.getInstance().removeChatListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Subscribe
    public void refreshConversation(RefreshConversationListEvent refreshConversationListEvent) {
        PromptManager.showLoadingDialog(mActivity);
        loadCurrentSessions(null);
    }

    @Subscribe
    public void onSwitchOrderNotice(NewOrderNoticeSwitchEvent event) {
        rlOrderNotice.setVisibility(event.isOpen ? View.VISIBLE : View.GONE);
        if (event.isOpen) {
            ChatManager.getInstance().startOrderCountPolling();
        } else {
            ChatManager.getInstance().stopOrderCountPolling();
        }
    }

    @Subscribe
    public void onOnlineChannelsGetEvent(OnlineChannelsGetEvent event) {
        pcOnline = event.channels.isPcOnline();
        rlPcOnline.setVisibility(pcOnline ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a popup half the screen height tall, listing the waiting sessions. Tapping a row, or
     * the adapter's queue action, selects that row and enables the start button only if a
     * conversation is selected. The count label shows the number of sessions, and the start button
     * is hidden when the list is empty.
     */
    public void showQueuePopup(View anchorView, List<ConversationList.Conversation> sessions) {
        //加载弹出框的布局
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_chat_queue_list, null);
        //创建弹出框，高度为屏幕的一半
        int height = ScreenUtils.getScreenHeight() / 2;
        CustomPopWindow window = PopwindowHelper.buildHeightPopWindow(mActivity, contentView, anchorView, height);
        TextView tvStartConversation = contentView.findViewById(R.id.tv_start_conversation);
        // This local txtQueueCount is the popup's label and, within this method, hides the field
        // of the same name.
        TextView txtQueueCount = contentView.findViewById(R.id.txt_queue_count);
        RecyclerView rvList = contentView.findViewById(R.id.rv_list);
        final QueueConversationListAdapter adapter = new QueueConversationListAdapter();

        adapter.setNewData(sessions);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            adapter.setSelectedPosition(position);
            tvStartConversation.setEnabled(adapter.getSelectedConversation() != null);
        });
        adapter.setQueueListener(pos -> {
            adapter.setSelectedPosition(pos);
            tvStartConversation.setEnabled(adapter.getSelectedConversation() != null);
        });

        rvList.setAdapter(adapter);
        adapter.setEmptyView(this.getLayoutInflater().inflate(R.layout.common_list_emptyview, null));
        contentView.findViewById(R.id.txtIconFontClose).setOnClickListener(v -> window.dismiss());
        tvStartConversation.setOnClickListener(v -> {
            onQueueStartClick(window, adapter, v);
        });
        txtQueueCount.setText(String.valueOf(adapter.getData().size()));
        tvStartConversation.setVisibility(adapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The popup is closed before the session is accepted, and startQueueConversation then opens
     * the chat screen once the detail request succeeds.
     */
    private void onQueueStartClick(CustomPopWindow window, QueueConversationListAdapter adapter, View view) {
        // 开始会话
        window.dismiss();
        startQueueConversation(adapter.getSelectedConversation());
    }
}
