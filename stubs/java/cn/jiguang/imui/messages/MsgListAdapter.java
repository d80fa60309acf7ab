/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * the message list adapter on the support RecyclerView. Position 0 is the newest message; the
 * list is meant for a reversed LinearLayoutManager, so position 0 shows at the bottom. Each row
 * is one line of text: the message text, or a label for picture, voice, goods, order and
 * coupon messages, prompts and times centred; own messages sit on the right with their send
 * status. No images are loaded and voice is not played. */
package cn.jiguang.imui.messages;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each row is a padded text line in a frame, and messages are added at the front, appended behind
 * or deleted through the live list that the bind and scroll calls read.
 */
public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MsgListAdapter.Holder> {

    private static final IMessage.MessageType[] TYPES = IMessage.MessageType.values();

    private final List<MESSAGE> messages = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private MediaPlayer mediaPlayer;
    private OnMsgClickListener<MESSAGE> msgClickListener;
    private OnMsgLongClickListener<MESSAGE> msgLongClickListener;

    /** senderId, holders config and image loader are taken for the library's signature only. */
    public MsgListAdapter(String senderId, HoldersConfig holdersConfig, ImageLoader imageLoader) {
    }

    public static class HoldersConfig {
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(FrameLayout row, TextView text) {
            super(row);
            this.text = text;
        }
    }

    /**
     * Every row gets this same plain view, because getItemViewType is not overridden. The Aurora
     * IMUI adapter inflates a separate layout for each message type, with avatar and bubble.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(parent.getContext());
        text.setPadding(24, 12, 24, 12);
        row.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row, text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MESSAGE message = messages.get(position);
        IMessage.MessageType type = typeOf(message);
        String line = describe(message, type);
        int gravity = Gravity.START;
        if (type == IMessage.MessageType.PROMPT || type == IMessage.MessageType.TIME) {
            gravity = Gravity.CENTER_HORIZONTAL;
            holder.text.setTextColor(Color.GRAY);
            holder.text.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.text.setTextColor(Color.BLACK);
            holder.text.setBackgroundColor(type != null && type.isSend() ? 0xFFCDEFC4 : Color.WHITE);
            if (type != null && type.isSend()) {
                gravity = Gravity.END;
                line += statusText(message.getMessageStatus());
            }
        }
        ((FrameLayout.LayoutParams) holder.text.getLayoutParams()).gravity = gravity;
        holder.text.setText(line);
        holder.text.setOnClickListener(v -> {
            if (msgClickListener != null) {
                msgClickListener.onMessageClick(message, new View[]{v});
            }
        });
        holder.text.setOnLongClickListener(v -> {
            if (msgLongClickListener != null) {
                msgLongClickListener.onMessageLongClick(v, message);
            }
            return true;
        });
    }

    private static IMessage.MessageType typeOf(IMessage message) {
        int type = message.getType();
        return type >= 0 && type < TYPES.length ? TYPES[type] : null;
    }

    private static String describe(IMessage message, IMessage.MessageType type) {
        String text = message.getText() == null ? "" : message.getText();
        if (type == null) {
            return text;
        }
        switch (type) {
            case SEND_IMAGE:
            case RECEIVE_IMAGE:
                return "[图片]";
            case SEND_VOICE:
            case RECEIVE_VOICE:
                return "[语音] " + message.getDuration() + "\"";
            case SEND_GOODS:
            case RECEIVE_GOODS:
                return "[商品] " + text;
            case SEND_ORDER:
            case RECEIVE_ORDER:
                return "[订单] " + (message.getOrder() == null ? "" : message.getOrder().getTitle());
            case SEND_COUPON:
                return "[优惠券] " + (message.getCoupon() == null ? "" : message.getCoupon().getTitle());
            default:
                return text;
        }
    }

    private static String statusText(IMessage.MessageStatus status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case SEND_GOING:
                return "  · 发送中";
            case SEND_FAILED:
                return "  · 发送失败";
            default:
                return "  · 已发送";
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        layoutManager = recyclerView.getLayoutManager();
    }

    /** Adds the newest message at position 0 and, when scroll is true, shows it. */
    public void addToStart(MESSAGE message, boolean scroll) {
        messages.add(0, message);
        notifyItemInserted(0);
        if (scroll) {
            scrollToEnd();
        }
    }

    /** Appends older messages, given oldest first, behind the ones already in the list. */
    public void addToEndChronologically(List<MESSAGE> olderMessages) {
        List<MESSAGE> newestFirst = new ArrayList<>(olderMessages);
        Collections.reverse(newestFirst);
        int start = messages.size();
        messages.addAll(newestFirst);
        notifyItemRangeInserted(start, newestFirst.size());
    }

    public void delete(List<MESSAGE> toDelete) {
        messages.removeAll(toDelete);
        notifyDataSetChanged();
    }

    /** The live list, newest first. */
    public List<MESSAGE> getMessageList() {
        return messages;
    }

    /** Scrolls to the newest message. */
    public void scrollToEnd() {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            ViewHolderController.getInstance().setMediaPlayer(mediaPlayer);
        }
        return mediaPlayer;
    }

    /** 0 speaker, 1 headset, 2 earpiece: nothing to route, as the stand-in plays no voice. */
    public void setAudioPlayByEarPhone(int state) {
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        msgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        msgLongClickListener = listener;
    }

    /** The listeners below have no view in the stand-in's rows that would call them. */
    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener<MESSAGE> listener) {
    }

    public void setSendClickListener(OnGoodsOrderSendClickListener<MESSAGE> listener) {
    }

    public void setEvaluateConfirmClickListener(OnEvaluateConfirmClickListener<MESSAGE> listener) {
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    }

    public interface OnMsgClickListener<M extends IMessage> {
        void onMessageClick(M message, View[] views);
    }

    public interface OnMsgLongClickListener<M extends IMessage> {
        void onMessageLongClick(View view, M message);
    }

    public interface OnAvatarClickListener<M extends IMessage> {
        void onAvatarClick(M message);
    }

    public interface OnMsgStatusViewClickListener<M extends IMessage> {
        void onStatusViewClick(M message);
    }

    public interface OnGoodsOrderSendClickListener<M extends IMessage> {
        void onSendClick(M message);
    }

    public interface OnEvaluateConfirmClickListener<M extends IMessage> {
        void onConfirmClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalCount);
    }
}
