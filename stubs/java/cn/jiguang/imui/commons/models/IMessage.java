/* Stand-in for the customised Aurora IMUI chat views (cn.jiguang.imui), not the library:
 * one chat message as MsgListAdapter shows it. getType() is the ordinal of a MessageType. */
package cn.jiguang.imui.commons.models;

public interface IMessage {

    enum MessageType {
        SEND_TEXT, RECEIVE_TEXT, SEND_IMAGE, RECEIVE_IMAGE, SEND_VOICE, RECEIVE_VOICE,
        SEND_GOODS, RECEIVE_GOODS, SEND_ORDER, RECEIVE_ORDER, SEND_COUPON, PROMPT, TIME;

        public boolean isSend() {
            return name().startsWith("SEND_");
        }
    }

    enum MessageStatus {
        SEND_GOING, SEND_SUCCEED, SEND_FAILED
    }

    String getMsgId();

    int getType();

    IUser getFromUser();

    String getText();

    String getTimeString();

    MessageStatus getMessageStatus();

    String getMediaFilePath();

    long getDuration();

    ICoupon getCoupon();

    IOrder getOrder();
}
