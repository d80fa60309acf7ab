package com.evtevia.shopassistant.bean.chat;

import cn.jiguang.imui.commons.models.ICoupon;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.commons.models.IOrder;
import cn.jiguang.imui.commons.models.IUser;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One entry of the chat list. The type is an IMessage.MessageType ordinal. Each message gets a
 * numeric id of its own when built; getMsgId gives it as text and is sent as the request's msg_id,
 * so the server's reply finds this entry again.
 */
public class MyMessage implements IMessage {

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final long id = NEXT_ID.incrementAndGet();
    private final String text;
    private final int type;
    private IUser user;
    private String timeString;
    private MessageStatus messageStatus;
    private String mediaFilePath;
    private long duration;
    private ICoupon coupon;
    private OrderDetailEntity.OrderBean order;
    private ItemDetailBean.DataBean goods;
    private PromptBean prompt;
    private TimeBean time;
    private final MediaSize mediaSize = new MediaSize();

    public static class MediaSize {
        public int width;
        public int height;
    }

    public MyMessage(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    @Override
    public String getMsgId() {
        return String.valueOf(id);
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * The text given when built; a prompt, time or goods entry built with empty text gives the
     * prompt text, the time or the goods title instead.
     */
    @Override
    public String getText() {
        if (text != null && !text.isEmpty()) {
            return text;
        }
        if (prompt != null) {
            return prompt.text;
        }
        if (time != null) {
            return time.time;
        }
        return goods != null ? goods.title : text;
    }

    @Override
    public IUser getFromUser() {
        return user;
    }

    public void setUserInfo(DefaultUser user) {
        this.user = user;
    }

    @Override
    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    @Override
    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public MediaSize getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(int width, int height) {
        mediaSize.width = width;
        mediaSize.height = height;
    }

    @Override
    public ICoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(ICoupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public OrderDetailEntity.OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderDetailEntity.OrderBean order) {
        this.order = order;
    }

    public void setGoods(ItemDetailBean.DataBean goods) {
        this.goods = goods;
    }

    public void setPrompt(PromptBean prompt) {
        this.prompt = prompt;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }

    /** Nothing in the chat list shows the sender side or the read flag. */
    public void setFrom(String from) {
    }

    public void setRead(boolean read) {
    }
}
