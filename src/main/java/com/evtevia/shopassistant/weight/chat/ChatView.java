package com.evtevia.shopassistant.weight.chat;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.chatinput.listener.OnExtensionListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.messages.MsgListAdapter;

import com.evtevia.shopassistant.R;

/**
 * Chat screen body, top to bottom: a title line, the message list in a pull-to-refresh layout
 * (newest message at the bottom) and the input bar. A ChatInputView child with id chat_input
 * given in the layout is used as the input bar; otherwise one is made with that id. The children
 * exist as soon as the view is inflated, so the activity can find chat_input before initView.
 */
public class ChatView extends LinearLayout {

    private TextView titleView;
    private SwipeRefreshLayout ptrLayout;
    private RecyclerView messageList;
    private ChatInputView chatInput;

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        buildChildren();
    }

    private void buildChildren() {
        if (messageList != null) {
            return;
        }
        chatInput = findViewById(R.id.chat_input);
        if (chatInput == null) {
            chatInput = new ChatInputView(getContext());
            chatInput.setId(R.id.chat_input);
        } else {
            ((ViewGroup) chatInput.getParent()).removeView(chatInput);
        }
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 12, 0, 12);
        addView(titleView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageList = new RecyclerView(getContext());
        messageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        ptrLayout = new SwipeRefreshLayout(getContext());
        ptrLayout.addView(messageList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(ptrLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(chatInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Makes sure the children exist (for a ChatView built in code). */
    public void initView() {
        buildChildren();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public ChatInputView getChatInputView() {
        return chatInput;
    }

    public RecyclerView getMessageListView() {
        return messageList;
    }

    public SwipeRefreshLayout getPtrLayout() {
        return ptrLayout;
    }

    public View getSelectAlbumBtn() {
        return chatInput.getSelectAlbumBtn();
    }

    public void setAdapter(MsgListAdapter<?> adapter) {
        messageList.setAdapter(adapter);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        chatInput.setMenuClickListener(listener);
    }

    public void setOnExtensionClickListener(OnExtensionListener listener) {
        chatInput.setOnExtensionListener(listener);
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        chatInput.setRecordVoiceListener(listener);
    }

    /** Touches on the message list reach the listener too (the activity closes menu and keyboard). */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        messageList.setOnTouchListener(listener);
    }

    /** Voice is not recorded: the input bar has no hold-to-talk button that would start it. */
    public void startRecording(String directory, String fileName) {
    }
}
