/*
 * Runs one chat conversation between the signed-in service account and another party: it lists
 * messages, sends text, images, goods, orders, coupons, QR codes and quick replies, and reacts to
 * server pushes. findViews does the setup in a fixed order. It reads the intent extras, builds the
 * adapter, requests the first history page and registers this object with ChatManager. onDestroy
 * undoes those registrations. Outgoing items are added to the adapter first, with a generated
 * msgId, and then sent through ChatManager. onMessage later finds that same msgId in the request
 * map to mark the item sent or failed. sessionId, targetId, the adapter and a few flags are shared
 * by all of these paths.
 */
package com.evtevia.shopassistant.module.chat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.chatinput.listener.OnExtensionListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.chatinput.model.FileItem;
import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.ICoupon;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.messages.ViewHolderController;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.easy.module.net.BaseResponse;
import com.easy.module.net.listener.OnUploadListener;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.UploadFileBean;
import com.evtevia.shopassistant.bean.chat.ChatInitBean;
import com.evtevia.shopassistant.bean.chat.ChatReplyBean;
import com.evtevia.shopassistant.bean.chat.CustomerListBean;
import com.evtevia.shopassistant.bean.chat.DefaultUser;
import com.evtevia.shopassistant.bean.chat.EmotionList;
import com.evtevia.shopassistant.bean.chat.ItemDetailBean;
import com.evtevia.shopassistant.bean.chat.MemberStatusBean;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.MetaErrorBean;
import com.evtevia.shopassistant.bean.chat.MyMessage;
import com.evtevia.shopassistant.bean.chat.OrderDetailEntity;
import com.evtevia.shopassistant.bean.chat.PromptBean;
import com.evtevia.shopassistant.bean.chat.TimeBean;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.bean.member.CouponCanAddListBean;
import com.evtevia.shopassistant.event.chat.RefreshConversationListEvent;
import com.evtevia.shopassistant.utils.CommentUtils;
import com.evtevia.shopassistant.utils.MediaUtils;
import com.evtevia.shopassistant.utils.MyStringUtils;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.utils.UIUtils;
import com.evtevia.shopassistant.websocket.WebSocketUtil;
import com.evtevia.shopassistant.weight.chat.ChatView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Each interface has one job here. OnTouchListener closes the input menus and keyboard when the
 * list is touched. PermissionCallbacks receives the results forwarded by EasyPermissions.
 * SensorEventListener switches voice playback by the proximity sensor. ChatListener receives
 * connection events and every server reply through onMessage.
 */
public class MessageListActivity extends BaseActivity implements View.OnTouchListener, EasyPermissions.PermissionCallbacks, SensorEventListener, ChatManager.ChatListener {
    /**
     * Registered for ACTION_HEADSET_PLUG in findViews and unregistered in onDestroy. Each plug or
     * unplug event passes its state to the adapter's playback mode.
     */
    private HeadsetDetectReceiver headsetReceiver;
    private boolean recording = false;

    private WebSocketUtil webSocket;
    /**
     * Null means no transfer popup is open. showTransferDialog creates the popup only when this is
     * null and otherwise only refreshes its list. The popup's onClose sets it back to null.
     */
    ChatTransferPop transferPop;
    @BindView(R.id.tv_voice_prompt)
    TextView tvVoicePrompt;
    @BindView(R.id.voice_touch_view)
    CardView voiceTouchView;
    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    @BindView(R.id.iv_voice_prompt)
    ImageView ivVoicePrompt;
    private InputMethodManager inputMethodManager;
    private SensorManager sensorManager;
    private PowerManager powerManager;
    /**
     * A proximity screen-off lock. initSensor creates it, releaseWakeLock releases it and sets it
     * to null, and acquireWakeLock creates it again when it is needed.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Its maximum range is the "far" threshold in onSensorChanged. Any reading below that range
     * counts as near.
     */
    private Sensor proximitySensor;

    private ChatInputView chatInput;
    private ChatView chatView;
    private TextView warningText;
    private TextView connectText;
    /**
     * Taken from the intent extras. Every push is compared with it through isCurrentSession, and
     * it is passed to each ChatManager send call.
     */
    private String sessionId;
    /**
     * The other party's id. It is passed as the recipient to ChatManager, to getMemberStatus, and
     * as member_id[0] when coupons are granted. Loaded history uses it to tell sent from received
     * messages.
     */
    private String targetId;
    /**
     * The sender identity for locally created text, voice, image, goods and order messages.
     * findViews replaces its avatar with the one from the stored customer info.
     */
    private ChatInitBean.MemberBean member;
    private Window window;
    /**
     * True only when the "from" extra equals "goods". onSendClick then adds a goods placeholder
     * instead of an order one.
     */
    private boolean fromGoods;

    /**
     * New and sent messages go in with addToStart, and older history goes in with
     * addToEndChronologically. Position 0 is therefore the newest entry, which is why scrollToTop
     * scrolls to 0.
     */
    private MsgListAdapter<MyMessage> adapter;
    /**
     * Holds only the page most recently loaded by loadMessageHistory, not the whole history.
     */
    private List<MyMessage> loadedMessages;

    private final int kindOne = 1;
    private final int kindTwo = 2;
    private final int kindThree = 3;
    /**
     * Makes loadMessageHistory scroll to the end only after the first page. Later pull-to-refresh
     * pages keep the user's position.
     */
    private boolean firstLoad = true;
    /**
     * The paging cursor. It starts as null, so the first request fetches the newest page, and each
     * non-empty page replaces it with res.last_id. An empty page leaves it unchanged. The refresh
     * listener treats an empty value as "no more history".
     */
    private String lastMessageId;
    /**
     * Filled together with pendingImageMsgIds, one entry for each picked image, so the same index
     * refers to the same image in both lists.
     */
    private List<String> pendingImagePaths = new ArrayList<>();
    private List<String> pendingImageMsgIds = new ArrayList<>();
    /**
     * Indexed directly by the level passed to onVoiceLevel, so the recorder must report levels
     * from 0 to 4.
     */
    private int[] voiceLevelIcons = new int[]{
            R.mipmap.voice_r_one,
            R.mipmap.voice_r_two,
            R.mipmap.voice_r_three,
            R.mipmap.voice_r_four,
            R.mipmap.voice_r_five};

    /**
     * A one-second interval that runs onIdleCheck while the user types. It is disposed on idle,
     * when the input is emptied, and in onDestroy.
     */
    private Disposable typingTimer;
    /**
     * Hides the short-recording tip after one second. onTouchDown disposes it, so a pending hide
     * cannot close the overlay of a new recording.
     */
    private Disposable voiceTimer;
    /**
     * sendReadReceipt sends only while this is true. onResume and onPause keep it in step with the
     * foreground state.
     */
    private boolean isResumed = true;
    /**
     * Set when the restart dialog is confirmed with type 2. Nothing here resets it, so from then
     * on every confirmed own message in onMessage is also forwarded through sendWechatMessage.
     */
    private boolean restartRequested;
    /**
     * Set to 1 by the first timeout_stop_session_remind push for this session. Later reminders
     * return early.
     */
    private int timeoutRemindShown = 0;

    /**
     * Starts the screen with the same four extras that findViews reads back. The optional "from"
     * extra is not set here, so fromGoods stays false for this path.
     */
    public static void start(Context context, String sessionId, String targetId, String targetName, boolean isEnd) {
        Intent intent = new Intent(context, MessageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putString("targetId", targetId);
        bundle.putString("targetName", targetName);
        bundle.putBoolean("isEnd", isEnd);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as start but returns it without launching, so the caller decides how
     * to start it.
     */
    public static Intent getStartIntent(Context context, String sessionId, String targetId, String targetName, boolean isEnd) {
        Intent intent = new Intent(context, MessageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putString("targetId", targetId);
        bundle.putString("targetName", targetName);
        bundle.putBoolean("isEnd", isEnd);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Returns false so the EditText still receives the touch for focus and the cursor, while the
     * list is scrolled to the newest message.
     */
    private boolean onInputTouched(View v, MotionEvent event) {
        scrollToTop();
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @BindView(R.id.lin_end_status)
    LinearLayout linStartConversation;

    @BindView(R.id.title_container)
    RelativeLayout rlTitle;

    private void onBackClicked(View v) {
        finish();
    }
    

    @BindView(R.id.txt_start_conversation)
    TextView txtStartConversation;

    @BindView(R.id.txt_start_conversation_remark)
    TextView txtStartConversationRemark;

    @BindView(R.id.txt_continue_conversation)
    TextView txtContinueConversation;

    @BindView(R.id.txt_continue_conversation_remark)
    TextView txtContinueConversationRemark;

    @BindView(R.id.txt_wait_conversation_remark1)
    TextView txtWaitConversationRemark1;

    @BindView(R.id.txt_wait_conversation_remark2)
    TextView txtWaitConversationRemark2;

    /**
     * Called once per second by typingTimer. lastInputTime changes only when a "typing" status is
     * sent, so "untyping" goes out five seconds after that send even if the user keeps typing.
     * Example: typing at t=100 sends typing. At t=105 this tick sends untyping and stops the
     * timer. A key at t=106 sends typing again and starts a new timer.
     */
    private void onIdleCheck(Long i) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        if (now - lastInputTime >= 5) {
            sendTypingStatus(false);
            cancelTypingTimer();
        }
    }

    /**
     * Shows a warning banner and then, after 3000 ms, tells ChatManager that this screen leaves
     * the session. The Handler is created on the thread that delivers this callback.
     */
    @Override
    public void onDisconnected(Map<String, Object> status) {
        showWarning("服务器开小差了");

        new Handler().postDelayed(() -> {
            notifyLeaveSession();
        }, 3000);
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onChatReady(boolean isReLogin, Runnable consumer) {
    }

    /**
     * Shows the connection banner, which showConnectStatus hides again after two seconds.
     */
    @Override
    public void onConnectFailed() {
        showConnectStatus();
    }

    /**
     * Used from runOnUiThread in the image-picker loop, so the add is queued on the UI thread.
     */
    private void addMessageToStart(MyMessage message) {
        adapter.addToStart(message, true);
    }

    private void notifyLeaveSession() {
        ChatManager.getInstance().notifyLeave(mActivity, true, null);
    }

    /**
     * The two-second timer from showConnectStatus calls this to hide the connection banner.
     */
    private void hideConnectStatus(Long aLong) throws Exception {
        UIUtils.toggleConnectStatus(this, false, connectText);
    }

    /**
     * The order matters here. isEnd and member are read before any message is built.
     * initMessageList creates the adapter before loadMessageHistory, because the history callback
     * writes into it. ChatManager.addListener comes after the views exist, because onMessage
     * touches them.
     */
    @Override
    protected void findViews() {
        immersionBar.statusBarDarkFont(true).titleBar(rlTitle).init();
        // isEnd decides whether the end-of-session panel is shown. loadMemberStatus later chooses
        // which buttons appear on it.
        isEnd = getIntent().getBooleanExtra("isEnd", false);
        if (isEnd) {
            linStartConversation.setVisibility(View.VISIBLE);
        } else {
            linStartConversation.setVisibility(View.GONE);
        }
        if (getIntent() != null) {
            // Only the exact value "goods" sets fromGoods. A missing or different extra leaves it
            // false.
            String from = getIntent().getStringExtra("from");
            fromGoods = "goods".equals(from);
        }

        member = ChatManager.getInstance().getMemberInfo();
        // member comes from ChatManager, but its avatar is replaced with the avatar stored in
        // SpManager's customer info. Every locally built message uses this avatar.
        member.avatar = SpManager.getChatCustomerInfo().getAvatar();

        Intent intent = getIntent();
        sessionId = intent.getStringExtra("sessionId");
        targetId = intent.getStringExtra("targetId");
        targetName = intent.getStringExtra("targetName");
        // Tells ChatManager which target this screen shows.
        ChatManager.getInstance().setCurrentTarget(targetId);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        window = getWindow();
        // Creates the wake lock and registers the proximity listener. onDestroy unregisters the
        // listener and releases the lock.
        initSensor();

        // Init chat view

        chatView = findViewById(R.id.chat_view);
        warningText = findViewById(R.id.tv_warning);
        connectText = findViewById(R.id.tv_connect);
        chatInput = findViewById(R.id.chat_input);
        // initView must run before setTitle and before the listeners are attached below.
        chatView.initView();
        chatView.setTitle(targetName);
        chatInput.setShowBottomMenu(false);
        chatInput.hideVoiceHold();

        webSocket = WebSocketUtil.getInstance(member);

        // An ended session hides the input bar and adds 140 dp of bottom padding, so the last
        // messages stay visible above the end-status panel. The create_session push puts the
        // padding back to 10 dp.
        if (isEnd) {
            loadMemberStatus();
            chatInput.setVisibility(View.GONE);
            chatView.getMessageListView().setPadding(ConvertUtils.dp2px(10), ConvertUtils.dp2px(10), ConvertUtils.dp2px(10), ConvertUtils.dp2px(140));
        }

        // Must come before loadMessageHistory: the history callback adds to the adapter and calls
        // scrollToEnd on it.
        initMessageList();
        loadMessageHistory();

        headsetReceiver = new HeadsetDetectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, intentFilter);

        // Opens ChatAccessInfoActivity for a result. onActivityResult handles what comes back.
        txtAccessInfo.setOnClickListener(v -> openAccessInfo(v));

        // onTouch hides the input menu and keyboard when the message area is pressed.
        chatView.setOnTouchListener(this);
        chatView.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public boolean onSendTextMessage(CharSequence input) {
                // Nothing is created or sent for empty input.
                if (input.length() == 0) {
                    return false;
                }

                // The message shows at once as SEND_GOING. Its msgId goes to sendText so
                // onMessage can find it by the request's msg_id and set the final status.
                MyMessage message = new MyMessage(input.toString(), IMessage.MessageType.SEND_TEXT.ordinal());
                message.setUserInfo(new DefaultUser(member.id, member.nickname, member.avatar));
                message.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
                adapter.addToStart(message, true);

                ChatManager.getInstance().sendText(sessionId, targetId, message.getMsgId(), input.toString());
                return true;
            }

            @Override
            public void onSendFiles(List<FileItem> list) {
                // do nothing
            }

            @Override
            public void selectImg() {
                // The picker result returns to onActivityResult with PictureConfig.CHOOSE_REQUEST.
                openImagePicker();
            }

            @Override
            public boolean switchToEmojiMode() {
                // Scrolls to the newest message, 200 ms later, when the emoji panel opens.
                scrollToTop();
                return true;
            }

            @Override
            public boolean switchToGalleryMode() {
                return true;
            }

            @Override
            public boolean switchToCameraMode() {
                return true;
            }


            @Override
            public boolean switchToMicrophoneMode() {

                return true;
            }

            @Override
            public boolean switchToExtension() {
                scrollToTop();
                return true;
            }
        });

        // Each button on the extension panel maps to one action method of this activity.
        chatView.setOnExtensionClickListener(new OnExtensionListener() {
            @Override
            public void selectPic() {
                openImagePicker();
            }

            @Override
            public void showQrCode() {
                sendQrCode();
            }

            @Override
            public void showCoupon() {
                showCouponPop();
            }

            @Override
            public void transfer() {
                // Lists transfer targets in the account's own shop. A merchant picked later comes
                // back as result 3001 with another shop id.
                showTransferDialog(member.shop_id);
            }

            @Override
            public void quickReply() {
                sendQuickReply();
            }

            @Override
            public void stop() {
                showEndSessionDialog();
            }
        });

        chatView.setRecordVoiceListener(new RecordVoiceListener() {
            @Override
            public void onStartRecord() {
                // Recordings are written to a "voice" folder under external storage. The folder is
                // created on first use.
                String path = Environment.getExternalStorageDirectory().getPath() + "/voice";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name is the current time in "yyyy-MM-dd-hhmmss" form, built with a
                // Chinese-locale Calendar.
                chatView.startRecording(
                        file.getPath(),
                        DateFormat.format("yyyy-MM-dd-hhmmss", Calendar.getInstance(Locale.CHINA)) + "");
                Log.e("qqqqqqq", "开始录音");
            }

            // Shows the short-recording tip on the overlay and hides the overlay after one second
            // through voiceTimer.
            @Override
            public void onTimeLimit() {
                voiceTouchView.setVisibility(View.VISIBLE);
                showShortVoiceTip();
                voiceTimer = Observable.timer(1, TimeUnit.SECONDS)
                        .subscribeOn(
                                Schedulers.io())
                        .observeOn(
                                AndroidSchedulers.mainThread())
                        .subscribe(aLong -> hideVoiceView(aLong));
            }

            @Override
            public void onCancelRecord() {

            }

            // Disposes any pending hide from onTimeLimit first. Otherwise that timer could close
            // the overlay of the recording that starts now.
            @Override
            public void onTouchDown() {
                if (voiceTimer != null) {
                    voiceTimer.dispose();
                }
                showSlideUpTip();
                voiceTouchView.setVisibility(View.VISIBLE);
                Log.e("qqqqqqq", "按下按键");
            }

            @Override
            public void onPreviewSend() {
                // Shows the slide-up tip again when the finger moves back from the cancel zone.
                showSlideUpTip();

            }

            @Override
            public void onPreviewCancel() {
                Log.e("qqqqqqq", "取消");
                // Shows the cancel tip while the finger is in the cancel zone.
                showCancelVoiceTip();
            }

            @Override
            public void onVoiceLevel(int level) {
                Log.i("测试录音监听   ", "db:" + level);
                // Picks one of the five icons by level, so level 2 shows the third icon.
                ivVolume.setImageResource(voiceLevelIcons[level]);
            }

            @Override
            public void onComplete() {
                Log.e("qqqqqqq", "松开按键");

                voiceTouchView.setVisibility(View.GONE);
            }

            private void hideVoiceView(Long aLong) throws Exception {
                voiceTouchView.setVisibility(View.GONE);
            }

            // Builds a SEND_VOICE entry that holds the local file path, the recorded duration and
            // an HH:mm time string, and adds it at the newest position.
            @Override
            public void onFinishRecord(File voiceFile, int duration) {
                MyMessage message = new MyMessage(null, IMessage.MessageType.SEND_VOICE.ordinal());
                message.setUserInfo(new DefaultUser(member.id, member.nickname, member.avatar));
                message.setMediaFilePath(voiceFile.getPath());
                message.setDuration(duration);
                message.setTimeString(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                adapter.addToStart(message, true);
            }
        });

        chatView.getChatInputView().getInputView().setOnTouchListener((view, motionEvent) -> onInputTouched(view, motionEvent));
        // Key events also start the typing check. Returning false lets the key be handled
        // normally.
        chatView.getChatInputView().getInputView().setOnKeyListener(new View.OnKeyListener() {
            //监听输入框
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                onInputTextChanged();
                return false;
            }
        });
        chatView.getChatInputView().getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing status follows the text as it changes.
                onInputTextChanged();
            }
        });

        chatView.getSelectAlbumBtn().setOnClickListener(view -> {
        });

        // Without this call onMessage and the connection callbacks would never reach this screen.
        // onDestroy removes the listener.
        ChatManager.getInstance().addListener(this);
        // When the soft keyboard opens (height above 0), the list scrolls to the end so the latest
        // messages stay visible.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            if (height > 0) {
                if (adapter != null) {
                    adapter.scrollToEnd();
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(view -> onBackClicked(view));
    }

    /**
     * Passes isEnd so the next screen knows whether the session has ended.
     */
    private void openAccessInfo(View v) {
        ChatAccessInfoActivity.startForResult(this, targetId, sessionId, isEnd);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 2001 brings a goods or order pick,
        // CHOOSE_REQUEST brings images, and 3001 brings a merchant shop id.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    // When "goods" is present it wins, and "order" is not checked. Both branches
                    // add a SEND_GOING placeholder first and send with its msgId, so onMessage can
                    // later set the final status.
                    if (data.hasExtra("goods")) {
                        ChatInitBean.FromDataBean goods = data.getParcelableExtra("goods");
                        MyMessage message = new MyMessage(null, IMessage.MessageType.SEND_GOODS.ordinal());
                        message.setUserInfo(new DefaultUser(member.id, member.nickname, member.avatar));
                        message.setTimeString(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                        message.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
                        message.setGoods(new ItemDetailBean.DataBean(goods.id, goods.title, goods.thumb, goods.price));
                        adapter.addToStart(message, true);
                        ChatManager.getInstance().sendGoods(sessionId, targetId, message.getMsgId(), goods);
                    } else if (data.hasExtra("order")) {
                        ChatInitBean.FromDataBean goods = data.getParcelableExtra("order");
                        MyMessage message = new MyMessage(null, IMessage.MessageType.SEND_ORDER.ordinal());
                        message.setUserInfo(new DefaultUser(member.id, member.nickname, member.avatar));
                        message.setTimeString(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
                        message.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
                        // The order view is built from the picked item's id, title, thumbnail,
                        // price, order number, creation time, count and status text.
                        message.setOrder(new OrderDetailEntity.OrderBean(goods.id, goods.title, goods.thumb, goods.price, goods.order_no, goods.create_time, goods.count, goods.status_text));
                        adapter.addToStart(message, true);
                        ChatManager.getInstance().sendOrder(sessionId, targetId, message.getMsgId(), goods);
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        for (LocalMedia l : selectList) {
                            // Uses the compressed file path, so this depends on compression being
                            // enabled in openImagePicker.
                            String compressPath = l.getCompressPath();
                            final MyMessage imageMessage = new MyMessage(null, IMessage.MessageType.SEND_IMAGE.ordinal());
                            pendingImagePaths.add(compressPath);
                            pendingImageMsgIds.add(imageMessage.getMsgId());
                            imageMessage.setMediaFilePath(compressPath);
                            imageMessage.setMediaSize(l.getWidth(), l.getHeight());
                            imageMessage.setUserInfo(new DefaultUser(member.id, member.nickname, member.avatar));

                            // The placeholder is added through the UI queue before the upload
                            // result can arrive, so onError can find it by indexOf.
                            runOnUiThread(() -> addMessageToStart(imageMessage));

                            Map<String, String> params = new HashMap<>();
                            params.put("type", "image");
                            // Each image is uploaded separately with type=image. A failed upload
                            // marks the placeholder failed. On a non-zero error, or when the
                            // response has no data, nothing is sent and the placeholder stays as
                            // it was added.
                            RxUtils.uploadFile("https://shop.example/utility/attachment/mobile/upload", params, new File(compressPath), new OnUploadListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onProgress(float progress, long total) {

                                }

                                @Override
                                public void onSuccess(String data) {
                                    UploadFileBean uploadFile = new Gson().fromJson(data, UploadFileBean.class);

                                    if (uploadFile.error != 0) {
                                        return;
                                    }

                                    if (uploadFile.getData() == null) {
                                        return;
                                    }

                                    // The stored path returned by the upload is sent. The
                                    // placeholder keeps showing the local compressed file.
                                    String url = uploadFile.getData().getPath();

                                    // Width and height come from the picker's LocalMedia, saved on
                                    // the placeholder by setMediaSize.
                                    ChatManager.getInstance().sendImage(sessionId, targetId, imageMessage.getMsgId(), url, imageMessage.getMediaSize().width, imageMessage.getMediaSize().height);
                                }

                                @Override
                                public void onError() {
                                    imageMessage.setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
                                    // indexOf finds the placeholder that was added earlier, and
                                    // only that row is redrawn.
                                    adapter.notifyItemChanged(adapter.getMessageList().indexOf(imageMessage));
                                }
                            });
                        }
                    }
                    break;
                case 3001:
                    // Reopens the transfer list for the returned merchant shop id. If the transfer
                    // popup is still open, showTransferDialog only replaces its data.
                    String shop_id = data.getStringExtra("merch_shop_id");
                    showTransferDialog(shop_id);
                    break;
            }

        }
    }

    /**
     * The other party's name from the intent. It is the normal title, and the untyping push
     * restores it.
     */
    private String targetName;

    /**
     * Undoes what findViews and onResume set up: the inChat flag, the typing timer, the
     * ChatManager listener, the headset receiver, the sensor listener, the wake lock and the
     * keyboard listener.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        SpManager.putBoolean("inChat", false);

        cancelTypingTimer();
        ChatManager.getInstance().removeListener(this);
        ChatManager.getInstance().release();

        unregisterReceiver(headsetReceiver);
        sensorManager.unregisterListener(this);
        releaseWakeLock();
        KeyboardUtils.unregisterSoftInputChangedListener(this);
    }

    /**
     * Leaves typingTimer disposed but not null. onInputTextChanged checks isDisposed to decide
     * whether to start a new interval.
     */
    private void cancelTypingTimer() {
        if (typingTimer != null && !typingTimer.isDisposed()) {
            typingTimer.dispose();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions turns this result into onPermissionsGranted or onPermissionsDenied calls
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial is ignored. Only a permanent denial opens the app settings dialog,
        // because the system will no longer show the prompt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build()
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // From here until onResume, pushes that are addressed to this user do not send read
        // receipts. The stored inChat flag is false while the screen is not in front.
        isResumed = false;
        SpManager.putBoolean("inChat", false);


    }

    /**
     * Read from the "isEnd" extra in findViews. True hides the input bar and shows the end-status
     * panel.
     */
    private boolean isEnd = false;

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;
        SpManager.putBoolean("inChat", true);
        // Each return to the foreground marks the session as read, including the first resume
        // after creation.
        sendReadReceipt();
    }

    /**
     * Prompt rows carry their text in a PromptBean. The message's own text is left empty.
     */
    private void addPromptMessage(String text) {
        MyMessage message = new MyMessage("", IMessage.MessageType.PROMPT.ordinal());
        message.setPrompt(new PromptBean(text));

        adapter.addToStart(message, true);
    }

    /**
     * With Bluetooth A2DP or a wired headset active, nothing changes. With a voice message
     * playing, a far reading passes 0 to the adapter and releases the lock. A near reading passes
     * 2, replays the voice and takes the screen-off lock. With nothing playing, a held lock is
     * released. Errors, for example from a missing media player, are only printed.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            if (audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn()) {

            } else {
                if (adapter.getMediaPlayer().isPlaying()) {
                    // A reading equal to the sensor's maximum range counts as far. Any smaller
                    // value, such as 0 on a sensor with range 5, counts as near.
                    if (event.values[0] >= proximitySensor.getMaximumRange()) {   // 远离

                        adapter.setAudioPlayByEarPhone(0);
                        releaseWakeLock();
                    } else {    // 贴近
                        adapter.setAudioPlayByEarPhone(2);
                        ViewHolderController.getInstance().replayVoice();
                        acquireWakeLock();
                    }
                } else {
                    if (wakeLock != null && wakeLock.isHeld()) {
                        releaseWakeLock();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * The lock is created here but not acquired. If the power or sensor service fails, the error
     * is printed and the screen works without proximity switching.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void initSensor() {
        try {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MessageListActivity");

            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 200 ms later rather than at once, then smooth-scrolls to position 0, the newest
     * message.
     */
    private void scrollToTop() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatView.getMessageListView().smoothScrollToPosition(0);
            }
        }, 200);
    }

    /**
     * Exactly one image may be picked, from the gallery or from the camera. It is compressed and
     * not cropped, which is what onActivityResult relies on for getCompressPath.
     */
    private void openImagePicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_ylink_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .cropCompressQuality(80)
                .glideOverride(160, 160)
                .freeStyleCropEnabled(true)
                .openClickSound(false)
                .previewEggs(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Shows a loading dialog until the coupon list arrives. The input bar stays hidden while the
     * coupon popup is open and comes back in its onClose.
     */
    private void showCouponPop() {
        PromptManager.showLoadingDialog(mActivity);
        MemberServiceApi.getCouponCanAddList(null, "1", null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<CouponCanAddListBean>() {
                    @Override
                    public void onSuccess(CouponCanAddListBean bean) {
                        PromptManager.dismissLoadingDialog();
                        chatInput.setVisibility(View.GONE);
                        ChatCouponPop pop = new ChatCouponPop(MessageListActivity.this);
                        pop.setPopupGravity(Gravity.BOTTOM);
                        pop.showPopupWindow();
                        pop.setCoupons(bean.list);
                        pop.setWidth(ScreenUtils.getScreenWidth());
                        pop.setCouponPopListener(new ChatCouponPop.CouponPopListener() {
                            @Override
                            public void onCouponsSelected(List<ICoupon> coupons) {
                                sendCoupons(coupons);
                            }

                            @Override
                            public void onClose() {
                                chatInput.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
    }

    /**
     * Builds one indexed form for the grant request. Two coupons with ids "7" and "9" give
     * coupon_id[0]=7, coupon_count[0]=1, coupon_id[1]=9, coupon_count[1]=1, and
     * member_id[0]=targetId.
     */
    private void sendCoupons(List<ICoupon> coupons) {
        Map<String, String> map = new HashMap<>();

        int i = 0;

        for (ICoupon coupon : coupons) {
            map.put("coupon_id[" + i + "]", coupon.getId());
            map.put("coupon_count[" + i + "]", "1");

            i++;
        }

        map.put("member_id[0]", targetId);

        PromptManager.showLoadingDialog(mActivity);
        MemberServiceApi.sendCoupon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    // Chat messages are created only after the grant succeeds. Each coupon is
                    // shown at once as SEND_SUCCEED and then announced through ChatManager with
                    // its msgId.
                    @Override
                    public void onSuccess(BaseResponse bean) {
                        PromptManager.dismissLoadingDialog();

                        ConversationInitResult.Customer customer = SpManager.getChatCustomerInfo();

                        for (ICoupon coupon : coupons) {
                            MyMessage message = new MyMessage(null, IMessage.MessageType.SEND_COUPON.ordinal());
                            message.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);

                            message.setCoupon(coupon);
                            message.setUserInfo(new DefaultUser(targetId, customer.getNickname(), customer.getAvatar()));

                            adapter.addToStart(message, true);

                            ChatManager.getInstance().sendCoupon(
                                    sessionId,
                                    targetId,
                                    message.getMsgId(),
                                    coupon
                            );
                        }
                    }
                });
    }

    /**
     * Sends the QR code stored in the customer info. An empty path shows a toast and sends
     * nothing.
     */
    private void sendQrCode() {
        ConversationInitResult.Customer customer = SpManager.getChatCustomerInfo();

        if (customer.getQrcode().length() <= 0) {
            PromptManager.showNormalToast("未设置客服二维码");
            return;
        }

        MyMessage message = new MyMessage(null, IMessage.MessageType.SEND_IMAGE.ordinal());

        // The local entry shows the absolute URL, while the raw stored path is what gets sent,
        // with a fixed size of 108 by 108.
        message.setMediaFilePath(MediaUtils.toAbsoluteUrl(customer.getQrcode()));
        message.setUserInfo(new DefaultUser(targetId, customer.getNickname(), customer.getAvatar()));

        adapter.addToStart(message, true);

        ChatManager.getInstance().sendImage(
                sessionId,
                targetId,
                message.getMsgId(),
                customer.getQrcode(),
                108,
                108
        );
    }

    /**
     * Measured in seconds. It changes only when a "typing" status is sent, which limits those
     * sends to one per five seconds.
     */
    private long lastInputTime = 0;

    private void onInputTextChanged() {
        // A system setting of input_status 0 turns off all typing status, and this method then
        // does nothing.
        if (SpManager.getChatCustomerSetting().system.input_status == 0) {
            return;
        }

        long now = System.currentTimeMillis() / 1000;

        // With text present, "typing" is sent if the last send was at least five seconds ago, and
        // the idle timer starts if it is not running. Example: the last send at t=97 and an edit
        // at t=100 sends nothing. Emptying the input sends "untyping" at once and stops the timer.
        if (chatView.getChatInputView().getInputView().getText().toString().length() > 0) {
            if (now - lastInputTime < 5) {
                //do nothing
            } else {
                sendTypingStatus(true);
                lastInputTime = now;
            }

            if (typingTimer == null || typingTimer.isDisposed()) {
                typingTimer = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(i -> onIdleCheck(i));
            }
        } else {
            sendTypingStatus(false);
            cancelTypingTimer();
        }
    }

    /**
     * Checks the setting again because onIdleCheck calls this directly, without passing through
     * onInputTextChanged.
     */
    private void sendTypingStatus(boolean isTyping) {
        if (SpManager.getChatCustomerSetting().system.input_status == 0) {
            return;
        }

        ChatManager.getInstance().sendTypingStatus(sessionId, targetId, isTyping);
    }

    /**
     * Takes the first RECEIVE_TEXT in the adapter list, which is the newest received text because
     * new items sit at the start. If there is none, it uses an empty string. The answer arrives as
     * the find_common_talking push, which dismisses this loading dialog.
     */
    private void sendQuickReply() {
        PromptManager.showLoadingDialog(mActivity);

        List<MyMessage> messages = adapter.getMessageList();
        String str = "";

        for (MyMessage message : messages) {
            if (message.getType() == IMessage.MessageType.RECEIVE_TEXT.ordinal()) {
                str = message.getText();
                break;
            }
        }

        ChatManager.getInstance().sendQuickReply(sessionId, str);
    }

    private void sendReadReceipt() {
        if (isResumed) {
            ChatManager.getInstance().sendReadReceipt(sessionId, targetId);
        }
    }

    /**
     * Needs a live connection, and otherwise only shows a toast. Both branches fetch the customer
     * list for shopId. The first branch also creates the popup and wires its merchant, transfer
     * and close callbacks.
     */
    private void showTransferDialog(String shopId) {
        if (!ChatManager.getInstance().isConnected()) {
            PromptManager.showNormalToast("服务器未连接，无法操作");
            return;
        }

        PromptManager.showLoadingDialog(mActivity);
        if (transferPop == null) {
            ChatServiceApi.getCustomerList(shopId, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleNetObserver<CustomerListBean>() {
                        @Override
                        public void onSuccess(CustomerListBean bean) {
                            PromptManager.dismissLoadingDialog();
                            transferPop = new ChatTransferPop(MessageListActivity.this);
                            transferPop.setPopupGravity(Gravity.BOTTOM);
                            transferPop.showPopupWindow();
                            transferPop.setData(bean.list);
                            transferPop.setWidth(ScreenUtils.getScreenWidth());
                            transferPop.setListener(new ChatTransferPop.onSelectedListener() {
                                @Override
                                public void onSelectMerchant() {
                                    // Opens the merchant list. A merchant picked there comes back
                                    // to onActivityResult as request 3001.
                                    MerchListActivity.start(mActivity, bean.merch_list);
                                }

                                @Override
                                public void onTransferred(String userId, String userName) {
                                    showTransferConfirm(userId, userName);
                                }

                                @Override
                                public void onClose() {
                                    transferPop = null;
                                }
                            });
                        }
                    });
        } else {
            ChatServiceApi.getCustomerList(shopId, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleNetObserver<CustomerListBean>() {
                        @Override
                        public void onSuccess(CustomerListBean bean) {
                            PromptManager.dismissLoadingDialog();
                            transferPop.setData(bean.list);
                        }
                    });
        }
    }

    /**
     * Single callback for every server reply and push. An error shows its message as a prompt,
     * marks the matching sent message failed and stops there. "command" types change session
     * state or the UI. "message" types update the
     * status of our own sent message, may forward it, and then add the incoming copy. After both
     * branches, a welcome or tip text in the body is added as a prompt.
     */
    @Override
    public void onMessage(MetaErrorBean error, HashMap<String, String> request, MessageListBean.ChatBean result) {
        // An error is shown as a prompt. When a request map is present, the sent item with the
        // same msg_id is marked failed. Nothing else in the method runs.
        if (error != null) {
            addPromptMessage(error.message);
            if (request != null) {
                List<MyMessage> failedList = adapter.getMessageList();
                for (int i = 0; i < failedList.size(); i++) {
                    if (failedList.get(i).getMsgId().equals(request.get("msg_id"))) {
                        failedList.get(i).setMessageStatus(IMessage.MessageStatus.SEND_FAILED);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
            return;
        }

        // This account's own id as a string. The typing pushes compare it with to_user, so they
        // only apply when addressed to this account.
        String userId = String.valueOf(SpManager.getChatCustomerInfo().getId());

        if (result == null) {
            return;
        }

        if ("command".equals(result.uri_type)) {
            switch (result.msg_type) {
                // A session was created, for example after a restart. The end panel is hidden, the
                // padding goes back to 10 dp, and other screens are told through EventBus to
                // refresh the conversation list.
                case "create_session":
                    linStartConversation.setVisibility(View.GONE);
                    chatView.getMessageListView().setPadding(ConvertUtils.dp2px(10), ConvertUtils.dp2px(10), ConvertUtils.dp2px(10), ConvertUtils.dp2px(10));
                    EventBus.getDefault().post(new RefreshConversationListEvent());
                    break;
                // The session id is checked here, and handleOnlineStatus then also looks for it in
                // body.session_ids.
                case "online":
                    if (!isCurrentSession(result)) {
                        return;
                    }

                    handleOnlineStatus(result, true);
                    break;
                case "offline":
                    if (!isCurrentSession(result)) {
                        return;
                    }

                    handleOnlineStatus(result, false);
                    break;
                case "typing":
                    if (!isCurrentSession(result)) {
                        return;
                    }

                    if (!userId.equals(result.to_user)) {
                        return;
                    }

                    // The title shows the other party's typing state until an untyping push puts
                    // targetName back.
                    chatView.setTitle("对方正在输入...");
                    break;
                case "untyping":
                    if (!isCurrentSession(result)) {
                        return;
                    }

                    if (!userId.equals(result.to_user)) {
                        return;
                    }

                    chatView.setTitle(targetName);
                    break;
                case "withdraw_message":
                    if (!isCurrentSession(result)) {
                        return;
                    }

                    // Iterates over a copy so the adapter list is not changed during the loop. The
                    // matching message is removed, together with the entry just before it (index
                    // i-1) when that entry is a TIME row.
                    List<MyMessage> messages = new ArrayList<>(adapter.getMessageList());
                    int size = messages.size();
                    int i;
                    List<MyMessage> deletes = new ArrayList<>();

                    for (i = 0; i < size; i++) {
                        boolean isDelete = String.valueOf(messages.get(i).getId()).equals(result.body.message_id);
                        if (isDelete) {
                            int prevIndex = i - 1;

                            if (prevIndex >= 0) {
                                if (messages.get(prevIndex).getType() == IMessage.MessageType.TIME.ordinal()) {
                                    deletes.add(messages.get(prevIndex));
                                }
                            }

                            deletes.add(messages.get(i));
                        }
                    }

                    if (deletes.size() > 0) {
                        adapter.delete(deletes);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                // Sets the read flag on every loaded message.
                case "set_read":
                    if (!isCurrentSession(result)) {
                        return;
                    }

                    List<MyMessage> msgList = adapter.getMessageList();

                    for (MyMessage msg : msgList) {
                        msg.setRead(true);
                    }
                    break;
                case "pass_session":
                    handlePassSession(result);
                    break;
                case "stop_session":
                    if (!isCurrentSession(result)) {
                        return;
                    }

                    // The stored session is cleared first. handleStopSession then hides the input
                    // and reloads the member status to show the restart options.
                    SpManager.clearSession();
                    handleStopSession(result);
                    break;
                case "timeout_stop_session_remind":
                    if (!isCurrentSession(result)) {
                        return;
                    }

                    if (timeoutRemindShown == 1) {
                        return;
                    }

                    timeoutRemindShown = 1;
                    break;
                case "find_common_talking":
                    PromptManager.dismissLoadingDialog();
                    // The reply list for sendQuickReply. It ends the loading dialog that
                    // sendQuickReply opened, and an empty list only shows a toast.
                    List<ChatReplyBean> list = result.body.list;
                    if (list.size() <= 0) {
                        PromptManager.showNormalToast("没有任何快捷回复");
                        return;
                    }
                    chatInput.setVisibility(View.GONE);
                    ChatReplyPop chatReplyPop = new ChatReplyPop(this);
                    chatReplyPop.setPopupGravity(Gravity.BOTTOM);
                    chatReplyPop.showPopupWindow();
                    chatReplyPop.setData(list);
                    chatReplyPop.setWidth(ScreenUtils.getScreenWidth());
                    chatReplyPop.setListener(new ChatReplyPop.ReplyPopListener() {
                        @Override
                        public void onReplySelected(String text) {
                            ConversationInitResult.Customer customer = SpManager.getChatCustomerInfo();
                            // The chosen reply is sent like typed text, with its msgId, so the
                            // later confirmation can match it.
                            MyMessage message = new MyMessage(text, IMessage.MessageType.SEND_TEXT.ordinal());
                            message.setUserInfo(new DefaultUser(targetId, customer.getNickname(), customer.getAvatar()));
                            adapter.addToStart(message, true);
                            ChatManager.getInstance().sendText(sessionId, targetId, message.getMsgId(), text);
                        }

                        @Override
                        public void onClose() {
                            chatInput.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                default:
                    break;
            }
        } else if ("message".equals(result.uri_type)) {
            if (!isCurrentSession(result)) {
                return;
            }

            // Finds this client's own sent item by the request's msg_id, updates its status and,
            // if needed, forwards it. Only the first match is handled.
            List<MyMessage> msgList = adapter.getMessageList();

            for (int i = 0; i < msgList.size(); i++) {
                MyMessage msg = msgList.get(i);

                if (!msg.getMsgId().equals(request.get("msg_id"))) {
                    continue;
                }

                msg.setMessageStatus(error == null ? IMessage.MessageStatus.SEND_SUCCEED : IMessage.MessageStatus.SEND_FAILED);
                adapter.notifyItemChanged(i);

                // Forwarding happens when the server asks for it or after a restart of type 2. It
                // sends a separately decoded copy of the base64 text, so the body itself is still
                // encoded for handleIncomingMessage.
                if (result.body.need_wechat_message || restartRequested) {
                    String text = new String(EncodeUtils.base64Decode(result.body.text));

                    if ("text".equals(result.msg_type)) {
                        List<EmotionList.Emotion> emoList = EmotionList.getList();

                        // Replaces each [EM:title] token with "/" plus the code of the emotion
                        // with that title. For example, "hi [EM:abc]" with an emotion titled "abc"
                        // whose code is "xyz" becomes "hi /xyz". Tokens with no matching title
                        // stay as they are.
                        String regex = "\\[EM:([\\u4e00-\\u9fa5a-zA-Z])+\\]";
                        Pattern pt = Pattern.compile(regex);
                        Matcher mc = pt.matcher(text);

                        while (mc.find()) {
                            String key = mc.group();
                            String title = key.split(":")[1].replace("]", "");

                            for (EmotionList.Emotion emotion : emoList) {
                                if (emotion.title.equals(title)) {
                                    text = text.replace(key, "/" + emotion.code);
                                }
                            }
                        }
                    }

                    // Forwarded with the server's message id. The success callback does nothing
                    // with the response.
                    ChatServiceApi.sendWechatMessage(result.id, text)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleNetObserver<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse bean) {

                                }
                            });
                }

                break;
            }

            // Runs whether or not a sent item matched, so pushes from the other party are also
            // added.
            handleIncomingMessage(result);
        }

        // Welcome and tip texts are added as prompts for both command and message results.
        MessageListBean.ChatBean.BodyBean body = result.body;
        if (body != null) {
            String welcomeMessage = body.welcome_message;
            if (!TextUtils.isEmpty(welcomeMessage)) {
                addPromptMessage(welcomeMessage);
            }
        }

        if (body != null) {
            String tipMessage = body.tip_message;

            if (!TextUtils.isEmpty(tipMessage)) {
                addPromptMessage(tipMessage);
            }
        }
    }

    /**
     * Compares the push's session_id with this screen's sessionId.
     */
    private boolean isCurrentSession(MessageListBean.ChatBean result) {
        return result.session_id.equals(sessionId);
    }

    private void handlePassSession(MessageListBean.ChatBean result) {
        if (!result.session_id.equals(sessionId)) {
            return;
        }
    }

    private void handleStopSession(MessageListBean.ChatBean result) {
        if (!result.session_id.equals(sessionId)) {
            return;
        }

        chatInput.setVisibility(View.GONE);

        loadMemberStatus();
    }

    /**
     * Skips a message whose client_type is 1 and whose client_session_id is this client's own, so
     * a message sent from this client is not added again beside its local entry.
     */
    private void handleIncomingMessage(MessageListBean.ChatBean result) {
        if (result.client_type == 1 && result.client_session_id.equals(ChatManager.getInstance().getClientSessionId())) {
            return;
        }

        String userId = String.valueOf(SpManager.getChatCustomerInfo().getId());
        MessageListBean.ChatBean.BodyBean body = result.body;
        if ("message".equals(result.uri_type)) {
            boolean isReceive = !result.from_user.equals(userId);
            // Decodes the base64 text in place before buildMessage reads it.
            body.text = new String(EncodeUtils.base64Decode(body.text));

            adapter.addToStart(buildMessage(result, isReceive), true);

            // A read receipt goes out only when the message is addressed to this account, and
            // sendReadReceipt also requires the screen to be resumed.
            if (userId.equals(result.to_user)) {
                sendReadReceipt();
            }
        }
    }

    /**
     * Maps msg_type to a list item. Text, image, voice, goods and order pick a RECEIVE or SEND
     * type by isReceive. Coupon is always SEND_COUPON, and time builds a TIME row. Any other type
     * returns null, and callers must skip null. Items not received are marked SEND_SUCCEED.
     */
    private MyMessage buildMessage(MessageListBean.ChatBean chat, boolean isReceive) {
        MyMessage message = null;

        switch (chat.msg_type) {
            case "text":
                String text = chat.body.text;

                message = new MyMessage(text, isReceive ? IMessage.MessageType.RECEIVE_TEXT.ordinal() : IMessage.MessageType.SEND_TEXT.ordinal());

                message.setUserInfo(new DefaultUser(chat.id, chat.nickname, chat.avatar));
                message.setFrom(chat.from);
                break;
            case "image":
                MessageListBean.ChatBean.BodyBean body = chat.body;

                message = new MyMessage("", isReceive ? IMessage.MessageType.RECEIVE_IMAGE.ordinal() : IMessage.MessageType.SEND_IMAGE.ordinal());

                // Server paths are turned into absolute URLs before display.
                message.setMediaFilePath(MediaUtils.toAbsoluteUrl(body.image));
                message.setMediaSize(body.image_width, body.image_height);
                message.setUserInfo(new DefaultUser(chat.id, chat.nickname, chat.avatar));
                message.setFrom(chat.from);

                break;
            case "voice":
                body = chat.body;

                message = new MyMessage("", isReceive ? IMessage.MessageType.RECEIVE_VOICE.ordinal() : IMessage.MessageType.SEND_VOICE.ordinal());

                message.setMediaFilePath(MediaUtils.toAbsoluteUrl(body.voice));
                // An empty duration becomes "1", so parseLong does not throw on an empty string.
                if (body.duration.length() <= 0) {
                    body.duration = "1";
                }
                message.setDuration(Long.parseLong(body.duration));
                message.setUserInfo(new DefaultUser(chat.id, chat.nickname, chat.avatar));
                message.setFrom(chat.from);

                break;
            case "goods":
                MessageListBean.ChatBean.BodyBean.GoodsBean goods = chat.body.goods;

                message = new MyMessage("", isReceive ? IMessage.MessageType.RECEIVE_GOODS.ordinal() : IMessage.MessageType.SEND_GOODS.ordinal());

                message.setGoods(new ItemDetailBean.DataBean(goods.id, goods.title, goods.thumb, goods.getPrice()));
                message.setUserInfo(new DefaultUser(chat.id, chat.nickname, chat.avatar));

                break;
            case "order":
                MessageListBean.ChatBean.BodyBean.OrderBean order = chat.body.order;

                message = new MyMessage("", isReceive ? IMessage.MessageType.RECEIVE_ORDER.ordinal() : IMessage.MessageType.SEND_ORDER.ordinal());

                message.setOrder(new OrderDetailEntity.OrderBean(order.id, order.title, order.thumb, order.getPrice(), order.order_no, order.create_time, String.valueOf(order.count), order.status_text));
                message.setUserInfo(new DefaultUser(chat.id, chat.nickname, chat.avatar));

                break;
            case "coupon":
                MessageListBean.ChatBean.BodyBean.CouponBean coupon = chat.body.coupon;

                message = new MyMessage("", IMessage.MessageType.SEND_COUPON.ordinal());

                message.setCoupon(coupon);
                message.setUserInfo(new DefaultUser(chat.id, chat.nickname, chat.avatar));

                break;
            case "time":
                message = new MyMessage("", IMessage.MessageType.TIME.ordinal());
                message.setTime(new TimeBean(chat.time));
                break;
        }

        if (!isReceive) {
            if (message != null) {
                message.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
            } else {
                Log.d("MessageListActivity", "handleReceiveMsg: " + chat.msg_type);
            }
        }
        return message;
    }

    @BindView(R.id.txt_access)
    TextView txtAccessInfo;

    /**
     * Only one banner shows at a time: the warning is hidden while the connection banner shows,
     * and a two-second timer hides the connection banner.
     */
    private void showConnectStatus() {
        warningText.setVisibility(View.GONE);
        UIUtils.toggleConnectStatus(this, true, connectText);

        Observable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((i) -> hideConnectStatus(i));
    }

    /**
     * Hides the connection banner so only the warning is visible.
     */
    private void showWarning(String text) {
        connectText.setVisibility(View.GONE);

        warningText.setText(text);
        warningText.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the page before lastMessageId, or the newest page when the cursor is still null.
     * Success and failure both stop the pull-to-refresh spinner.
     */
    private void loadMessageHistory() {
        ChatServiceApi.getMessages(lastMessageId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<MessageListBean>() {
                    @Override
                    public void onSuccess(MessageListBean res) {
                        MyMessage message;
                        List<MyMessage> messages;
                        if (res.list != null && res.list.size() > 0) {
                            lastMessageId = res.last_id;
                            boolean isReceive;

                            messages = new ArrayList<>();

                            for (MessageListBean.ChatBean chat : res.list) {
                                // In history, a message addressed to targetId was sent by this
                                // account. Every other message counts as received.
                                isReceive = !targetId.equals(chat.to_user);
                                message = buildMessage(chat, isReceive);
                                if (message != null) {
                                    // Loaded items are marked SEND_SUCCEED, and their read flag is
                                    // taken from chat.read == 1.
                                    message.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
                                    message.setRead(chat.read == 1);

                                    messages.add(message);
                                }
                            }

                            loadedMessages = messages;
                            // Older pages go after the existing items, so they appear below the
                            // newest entries in list order.
                            adapter.addToEndChronologically(loadedMessages);
                        }
                        if (firstLoad) {
                            adapter.scrollToEnd();
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        chatView.getPtrLayout().setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        chatView.getPtrLayout().setRefreshing(false);

                    }
                });
    }

    /**
     * minSize and maxSize are 60 dp and 200 dp in pixels. loadImage uses them to size image
     * bubbles.
     */
    private void initMessageList() {
        float density = getResources().getDisplayMetrics().density;
        final float minSize = 60 * density;
        final float maxSize = 200 * density;

        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadAvatarImage(ImageView avatarImageView, String string) {
                // Strings containing "R.drawable" are looked up as drawable names in this package.
                // Anything else is loaded as a URL, with the default avatar as placeholder and
                // error image.
                if (string.contains("R.drawable")) {
                    Integer resId = getResources().getIdentifier(string.replace("R.drawable.", ""), "drawable", getPackageName());
                    avatarImageView.setImageResource(resId);
                } else {
                    com.easy.module.image.ImageLoader.getInstance()
                            .load(string)
                            .placeholder(R.mipmap.avatar_default)
                            .error(R.mipmap.avatar_default)
                            .with(MessageListActivity.this)
                            .into(avatarImageView);
                }
            }

            @Override
            public void loadGoodsImage(ImageView goodsImageView, String string) {
                // Works like the avatar loader, but it allows a null string and uses the image
                // placeholder.
                if (string != null && string.contains("R.drawable")) {
                    int resId = getResources().getIdentifier(string.replace("R.drawable.", ""), "drawable",
                            getPackageName());
                    goodsImageView.setImageResource(resId);
                } else {
                    com.easy.module.image.ImageLoader.getInstance()
                            .load(string)
                            .placeholder(R.mipmap.image_placeholder)
                            .error(R.mipmap.image_placeholder)
                            .with(MessageListActivity.this)
                            .into(goodsImageView);
                }
            }

            @Override
            public void loadImage(ImageView imageView, String string) {
                // Glide uses the application context here, so the request is not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(string)
                        .apply(new RequestOptions()
                                .fitCenter()
                                .placeholder(R.mipmap.image_placeholder))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Fits the image between minSize and maxSize along its longer
                                // side. With density 2 (120 to 400), an 800 by 300 image becomes
                                // 400 by 150, and a 50 by 40 image becomes 120 by 96. Inside the
                                // range, the aspect ratio is kept up to 3, so 300 by 200 stays 300
                                // by 200, while 400 by 100 becomes 400 by 133 (ratio 4 capped at
                                // 3).
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                float finalWidth;
                                float finalHeight;
                                if (width > height) {
                                    if (width > maxSize) {
                                        finalWidth = maxSize;
                                        finalHeight = maxSize / width * height;
                                        if (finalHeight <= minSize) {
                                            finalHeight = minSize;
                                        }
                                    } else if (width < minSize) {
                                        finalWidth = minSize;
                                        finalHeight = minSize / width * height;
                                        if (finalHeight >= maxSize) {
                                            finalHeight = maxSize;
                                        }
                                    } else {
                                        // aspect ratio, capped at 3
                                        float ratio = (float) width / height;
                                        finalWidth = width;
                                        finalHeight = width / (ratio > 3.0f ? 3.0f : ratio);
                                    }
                                } else {
                                    if (height > maxSize) {
                                        finalHeight = maxSize;
                                        finalWidth = maxSize / height * width;
                                        if (finalWidth <= minSize) {
                                            finalWidth = minSize;
                                        }
                                    } else if (height < minSize) {
                                        finalHeight = minSize;
                                        finalWidth = minSize / height * width;
                                        if (finalWidth >= maxSize) {
                                            finalWidth = maxSize;
                                        }
                                    } else {
                                        // aspect ratio, capped at 3
                                        float ratio = (float) height / width;
                                        finalHeight = height;
                                        finalWidth = height / (ratio > 3.0f ? 3.0f : ratio);
                                    }
                                }

                                // The view is resized to the computed size, and the bitmap is
                                // scaled to the same size with a matrix, so the drawn image
                                // matches the bubble.
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.width = (int) finalWidth;
                                layoutParams.height = (int) finalHeight;

                                imageView.setLayoutParams(layoutParams);

                                Matrix matrix = new Matrix();
                                matrix.postScale(finalWidth / width, finalHeight / height);
                                Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                                imageView.setImageBitmap(bitmap);
                            }
                        });
            }

            @Override
            public void loadVideo(ImageView imageCover, String uri) {
                // Shows the frame at 5,000,000 microseconds (5 seconds), scaled to fit 200 by 400,
                // as the video cover.
                Glide.with(MessageListActivity.this)
                        .asBitmap()
                        .load(uri)
                        .apply(new RequestOptions()
                                .frame(5000000L)
                                .override(200, 400))
                        .into(imageCover);
            }
        };

        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();

        adapter = new MsgListAdapter<>("0", holdersConfig, imageLoader);

        adapter.setOnMsgClickListener((message, views) -> onMessageClick(message, views));

        adapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<MyMessage>() {
            @Override
            public void onMessageLongClick(View view, MyMessage message) {
                // A long press copies the message text to the clipboard.
                CommentUtils.copyToClipboard(mActivity, message.getText());
            }
        });

        adapter.setOnAvatarClickListener(new MsgListAdapter.OnAvatarClickListener<MyMessage>() {
            @Override
            public void onAvatarClick(MyMessage message) {
            }
        });

        adapter.setMsgStatusViewClickListener(new MsgListAdapter.OnMsgStatusViewClickListener<MyMessage>() {
            @Override
            public void onStatusViewClick(MyMessage message) {

            }

        });

        adapter.setSendClickListener(new MsgListAdapter.OnGoodsOrderSendClickListener<MyMessage>() {
            @Override
            public void onSendClick(MyMessage message) {
                // Adds a goods or an order placeholder chosen by fromGoods. It holds only the
                // sender and is added locally.
                MyMessage goodsMessage = new MyMessage("", fromGoods ? IMessage.MessageType.SEND_GOODS.ordinal() : IMessage.MessageType.SEND_ORDER.ordinal());
                goodsMessage.setUserInfo(new DefaultUser(member.id, member.nickname, member.avatar));
                adapter.addToStart(goodsMessage, true);
            }
        });

        adapter.setEvaluateConfirmClickListener(new MsgListAdapter.OnEvaluateConfirmClickListener<MyMessage>() {
            @Override
            public void onConfirmClick(int position) {
                PromptManager.showInfoToast("感谢您的评价");
            }
        });

        final SwipeRefreshLayout refreshLayout = chatView.getPtrLayout();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);

                // An empty cursor means no older page is expected, so the spinner stops at once
                // and a toast is shown.
                if (MyStringUtils.isEmpty(lastMessageId)) {
                    PromptManager.showInfoToast("没有历史消息了");
                    refreshLayout.setRefreshing(false);
                } else {
                    loadMessageHistory();
                }
            }
        });

        adapter.setOnLoadMoreListener(new MsgListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page, int totalCount) {

            }
        });

        chatView.setAdapter(adapter);
        // Starts at position 0, the newest message, before any history arrives.
        adapter.getLayoutManager().scrollToPosition(0);
    }

    /**
     * Needs a live connection. On confirm, the session is closed with this account's id, and the
     * screen finishes only when ChatManager runs the callback.
     */
    private void showEndSessionDialog() {
        if (!ChatManager.getInstance().isConnected()) {
            PromptManager.showNormalToast("服务器未连接，无法操作");
            return;
        }

        PromptManager.showConfirmDialog(mActivity, "结束服务", "是否结束当前服务?", "是", "否", new PromptManager.OnPromptDialogListener() {
            @Override
            public void onConfirm() {
                PromptManager.showLoadingDialog(mActivity);
                ChatManager.getInstance().closeSession(
                        String.valueOf(SpManager.getChatCustomerInfo().getId()),
                        sessionId,
                        new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showCancelVoiceTip() {
        // The cancel tip uses a red-toned, fully opaque overlay and hides the volume icon. The
        // other two tips use a black overlay at alpha 0.4.
        voiceTouchView.setCardBackgroundColor(Color.parseColor("#FF7D77"));
        voiceTouchView.setAlpha(1.0f);
        ivVoicePrompt.setImageResource(R.mipmap.icon_voice_tips_back);
        ivVolume.setVisibility(View.GONE);
        tvVoicePrompt.setText("手指松开  取消发送");
    }

    private void showSlideUpTip() {
        voiceTouchView.setCardBackgroundColor(ContextCompat.getColor(mActivity, R.color.black));
        voiceTouchView.setAlpha(0.4f);
        ivVoicePrompt.setImageResource(R.mipmap.icon_voice_tips_voice);
        ivVolume.setVisibility(View.VISIBLE);
        tvVoicePrompt.setText("手指上滑  取消发送");
    }

    private void showShortVoiceTip() {
        voiceTouchView.setCardBackgroundColor(ContextCompat.getColor(mActivity, R.color.black));
        voiceTouchView.setAlpha(0.4f);
        ivVoicePrompt.setImageResource(R.mipmap.icon_voice_tips_tips);
        ivVolume.setVisibility(View.GONE);
        tvVoicePrompt.setText("说话时间太短");
    }

    /**
     * Only image messages react to a click. The first view is passed to ScaleImageActivity
     * together with the image path. A missing or empty views array does nothing.
     */
    private void onMessageClick(MyMessage message, View[] views) {
        if (message.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal() || message.getType() == IMessage.MessageType.SEND_IMAGE.ordinal()) {
            if (views == null || views.length <= 0) {
                return;
            }

            ScaleImageActivity.start(mActivity, views[0], message.getMediaFilePath());
        }
    }

    /**
     * On confirm, the input bar is shown and the conversation is started with the chosen type.
     * Type 2 also sets restartRequested for message forwarding.
     */
    private void onStartClick(View view) {
        ReStartConversationDialog dialog = new ReStartConversationDialog(this);
        dialog.setListener(new ReStartConversationDialog.ReStartConversationDialogListener() {
            @Override
            public void onConfirm(int type) {
                chatInput.setVisibility(View.VISIBLE);
                if (type == 2) {
                    restartRequested = true;
                }
                ChatManager.getInstance().startConversation(sessionId, targetId, type);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Only changes views: the input bar comes back and the end panel is hidden, with no server
     * call.
     */
    private void onContinueClick(View view) {
        chatInput.setVisibility(View.VISIBLE);
        linStartConversation.setVisibility(View.GONE);
    }

    private MemberStatusBean memberStatus;

    /**
     * Shows the end panel and picks its content by chat_status. Status 1 shows the continue
     * button, status 2 names the other service account, and status 3 shows the start button. Any
     * other value shows the panel with none of these.
     */
    private void loadMemberStatus() {
        ChatServiceApi.getMemberStatus(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<MemberStatusBean>() {
                    @Override
                    public void onSuccess(MemberStatusBean bean) {
                        memberStatus = bean;
                        linStartConversation.setVisibility(View.VISIBLE);

                        if (memberStatus.chat_status == 1) {
                            txtContinueConversation.setVisibility(View.VISIBLE);
                            txtContinueConversationRemark.setVisibility(View.VISIBLE);

                            bindContinueClick();
                        } else if (memberStatus.chat_status == 2) {
                            txtWaitConversationRemark1.setText("当前客户正在与客服【" + bean.chat_customer + "】进行会话");
                            txtWaitConversationRemark1.setVisibility(View.VISIBLE);

                            txtWaitConversationRemark2.setVisibility(View.VISIBLE);
                        } else if (memberStatus.chat_status == 3) {
                            txtStartConversation.setVisibility(View.VISIBLE);
                            txtStartConversationRemark.setVisibility(View.VISIBLE);

                            bindStartClick();
                        }
                    }
                });
    }

    private void bindContinueClick() {
        txtContinueConversation.setOnClickListener(v -> onContinueClick(v));
    }

    private void bindStartClick() {
        txtStartConversation.setOnClickListener(v -> onStartClick(v));
    }

    /**
     * On confirm, the session is handed to the chosen user. When ChatManager runs the callback,
     * the conversation list is refreshed and this screen closes.
     */
    private void showTransferConfirm(String userId, String userName) {
        PromptManager.showConfirmDialogWithSubtitle(
                this.mActivity,
                "转交会话",
                "是否转交当前会话?",
                new PromptManager.OnPromptDialogListener() {
                    @Override
                    public void onConfirm() {
                        PromptManager.showLoadingDialog(mActivity);
                        ChatManager
                                .getInstance()
                                .transferSession(
                                        sessionId,
                                        userId,
                                        userName,
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                EventBus.getDefault().post(new RefreshConversationListEvent());
                                                finish();
                                            }
                                        }
                                );
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    /**
     * On press, an open input menu is closed and the keyboard is hidden. On release, performClick
     * is called. Returning false lets the list still scroll.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 隐藏组件面板
                ChatInputView chatInputView = chatView.getChatInputView();
                int mCurrentState = chatInputView.getMenuState();
                if (mCurrentState == View.VISIBLE) {
                    chatInputView.dismissMenuLayout();
                }
                try {
                    View v1 = getCurrentFocus();
                    if (inputMethodManager != null && v1 != null) {
                        inputMethodManager.hideSoftInputFromWindow(v1.getWindowToken(), 0);
                        // The soft input mode goes back to resize after the keyboard is hidden.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        v.clearFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * releaseWakeLock sets the lock to null, so it is created again here before being acquired.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MessageListActivity");
        }
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {

            // With reference counting off, one release frees the lock even after several acquires
            // from repeated near readings.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void handleOnlineStatus(MessageListBean.ChatBean result, boolean isOnline) {
        // Adds one prompt for each occurrence of this session's id in the pushed session_ids list.
        int size = result.body.session_ids.size();
        for (int i = 0; i < size; i++) {
            String tmpSessionId = result.body.session_ids.get(i);
            if (tmpSessionId.equals(sessionId)) {
                addPromptMessage(isOnline ? "会员进入会话" : "会员离开会话");
            }
        }

    }

    /**
     * Handles ACTION_HEADSET_PLUG broadcasts. The "state" extra, 0 for unplugged and 1 for
     * plugged, is passed to the adapter, and broadcasts without it are ignored.
     */
    private class HeadsetDetectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    adapter.setAudioPlayByEarPhone(state);
                }
            }
        }
    }
}
