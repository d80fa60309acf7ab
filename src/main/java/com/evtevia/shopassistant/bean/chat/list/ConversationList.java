/*
 * Models the JSON response of a conversation list, with keys mapped through Gson @SerializedName
 * annotations. ConversationList holds the session array. Each Conversation holds one session's
 * customer, member, status and timing fields, plus an optional FromDataDTO whose nested Merch
 * describes a product and merchant attached to the session. Conversation implements
 * MultiItemEntity so a BaseRecyclerViewAdapterHelper multi-type adapter can place it by item type.
 * Two derived getters turn raw second counts into display text through the shared getTimes
 * formatter; everything else is plain field access.
 */
package com.evtevia.shopassistant.bean.chat.list;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.easy.module.net.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level response object; BaseResponse supplies the rest of the response, and this class adds
 * only the session list.
 */
public class ConversationList extends BaseResponse {

    /**
     * Bound to the "sessions" key; when the key is missing Gson leaves this null, so getSessions
     * can return null rather than an empty list.
     */
    @SerializedName("sessions")
    private List<Conversation> sessions;

    public List<Conversation> getSessions() {
        return sessions;
    }

    public void setSessions(List<Conversation> sessions) {
        this.sessions = sessions;
    }


    /**
     * One row of the session list; the boxed fields (isWechatSession, lastMessageTime,
     * listTimeSeconds) can be null when their key is absent, while primitive fields fall back to 0
     * instead.
     */
    public static class Conversation implements MultiItemEntity {

        private String avatar;
        private String begin;
        private String channel;
        private int count;
        @SerializedName("customer_id")
        private String customerId;
        @SerializedName("customer_nickname")
        private String customerNickname;
        @SerializedName("end_reason")
        private String endReason;
        /**
         * Primitive long, so a missing end_time reads as 0 rather than null.
         */
        @SerializedName("end_time")
        private long endTime;
        private String from;
        @SerializedName("from_data")
        private FromDataDTO fromData;
        private String id;
        @SerializedName("is_end")
        private int isEnd;
        @SerializedName("is_online")
        private int isOnline;
        @SerializedName("is_ready")
        private int isReady;
        @SerializedName("is_selected")
        private int isSelected;
        @SerializedName("is_show")
        private int isShow;
        /**
         * Kept as a String, unlike the int flags around it, so callers must compare it as text
         * rather than as a number.
         */
        @SerializedName("is_star")
        private String isStar;
        @SerializedName("is_timeout_remind")
        private int isTimeoutRemind;
        @SerializedName("is_wechat_session")
        private Integer isWechatSession;
        /**
         * The customer's last-message time is a String while the member's counterpart below is a
         * long, so the two can't be compared without parsing.
         */
        @SerializedName("last_customer_message_time")
        private String lastCustomerMessageTime;
        @SerializedName("last_member_message_time")
        private long lastMemberMessageTime;
        @SerializedName("last_message_client_type")
        private String lastMessageClientType;
        /**
         * Read as epoch seconds by getLastMsgTimeStr, which subtracts it from the current time in
         * seconds; null means no last message and makes that getter return an empty string.
         */
        @SerializedName("last_message_time")
        private Long lastMessageTime;
        @SerializedName("last_time")
        private long lastTime;
        /**
         * A second count formatted directly by getListTimeSecondsStr; null yields an empty string
         * there.
         */
        @SerializedName("list_time_seconds")
        private Integer listTimeSeconds;
        private String load;
        @SerializedName("member_id")
        private String memberId;
        @SerializedName("member_name")
        private String memberName;
        @SerializedName("member_nickname")
        private String memberNickname;
        private String message;
        private String nickname;
        @SerializedName("notice_time")
        private String noticeTime;
        private String read;
        @SerializedName("response_seconds_avg")
        private int responseSecondsAvg;
        @SerializedName("response_seconds_first")
        private int responseSecondsFirst;
        private String score;
        @SerializedName("shop_id")
        private int shopId;
        @SerializedName("start_time")
        private long startTime;

        // Formats a duration in seconds as [hh:][mm:]ss, with an "s" suffix when minutes are zero
        private String getTimes(long messageTime) {
            String renew = "";

            // Splits the duration into hour, minute and second parts by modulo and integer
            // division.
            Long[] times = new Long[3];
            // Hours within one day only, because whole days are dropped: 90061 seconds gives 90061
            // % 86400 = 3661, then 3661 / 3600 = 1 hour; minutes and seconds are also 1 each, so
            // the result reads "01:01:01" rather than showing 25 hours.
            times[0] = messageTime % (24 * 60 * 60) / (60 * 60);
            times[1] = messageTime % (60 * 60) / 60;
            times[2] = messageTime % 60;

            // Unpadded text of each part; single-digit parts get a leading "0" below before being
            // appended.
            String[] lastActiveTime = {times[0] + "", times[1] + "", times[2] + ""};
            // The hour segment appears only when hours are positive, so durations under an hour
            // start at the minutes or the seconds.
            if (times[0] > 0) {
                if (times[0] < 10) {
                    lastActiveTime[0] = "0" + lastActiveTime[0];
                }
                lastActiveTime[1] = lastActiveTime[1] + "";
                renew += lastActiveTime[0] + ":";
            }
            // The minute segment appears only when minutes are positive, regardless of whether an
            // hour segment was written.
            if (times[1] > 0) {
                if (times[1] < 10) {
                    lastActiveTime[1] = "0" + lastActiveTime[1];
                }
                lastActiveTime[1] = lastActiveTime[1] + "";
                renew += lastActiveTime[1] + ":";
            }
            // True for every non-negative duration, so the seconds segment is always written then.
            // For a negative duration, such as a last-message time ahead of the clock, Java
            // remainders keep the sign of the dividend and are zero or negative. The hour and
            // minute segments are then skipped, and seconds are written only when the remainder is
            // 0.
            if (times[2] >= 0) {
                if (times[2] < 10) {
                    lastActiveTime[2] = "0" + lastActiveTime[2];
                }
                lastActiveTime[2] = lastActiveTime[2] + "";

                // The "s" suffix depends only on the minutes part: 45 gives "45s", while 125 gives
                // minutes 2 and seconds 5, so "02:05" with no suffix.
                renew += lastActiveTime[2] + (times[1] > 0 ? "" : "s");
            }
            return renew;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBegin() {
            return begin;
        }

        public String getChannel() {
            return channel;
        }

        public int getCount() {
            return count;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerNickname() {
            return customerNickname;
        }

        public String getEndReason() {
            return endReason;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getFrom() {
            return from;
        }

        public FromDataDTO getFromData() {
            return fromData;
        }

        public String getId() {
            return id;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public int getIsReady() {
            return isReady;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public int getIsShow() {
            return isShow;
        }

        public String getIsStar() {
            return isStar;
        }

        public int getIsTimeoutRemind() {
            return isTimeoutRemind;
        }

        public Integer getIsWechatSession() {
            return isWechatSession;
        }

        public String getLastCustomerMessageTime() {
            return lastCustomerMessageTime;
        }

        public long getLastMemberMessageTime() {
            return lastMemberMessageTime;
        }

        public String getLastMessageClientType() {
            return lastMessageClientType;
        }

        public Long getLastMessageTime() {
            return lastMessageTime;
        }

        /**
         * Elapsed time since the last message, as text from getTimes; it is recomputed from the
         * system clock on every call, so repeated calls return growing values.
         */
        public String getLastMsgTimeStr() {
            if (lastMessageTime != null) {
                // Current milliseconds divided by 1000 gives epoch seconds; with now = 1000 and
                // lastMessageTime = 955 the difference is 45 and the result is "45s".
                return getTimes(System.currentTimeMillis() / 1000 - lastMessageTime);
            }
            return "";
        }

        public long getLastTime() {
            return lastTime;
        }

        public Integer getListTimeSeconds() {
            return listTimeSeconds;
        }

        /**
         * Formats the stored second count itself rather than an elapsed time; the Integer unboxes
         * and widens to long for getTimes, and null gives an empty string.
         */
        public String getListTimeSecondsStr() {
            if (listTimeSeconds != null) {
                return getTimes(listTimeSeconds);
            }
            return "";
        }

        public String getLoad() {
            return load;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMemberNickname() {
            return memberNickname;
        }

        public String getMessage() {
            return message;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNoticeTime() {
            return noticeTime;
        }

        public String getRead() {
            return read;
        }

        public int getResponseSecondsAvg() {
            return responseSecondsAvg;
        }

        public int getResponseSecondsFirst() {
            return responseSecondsFirst;
        }

        public String getScore() {
            return score;
        }

        public int getShopId() {
            return shopId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBegin(String begin) {
            this.begin = begin;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setCustomerNickname(String customerNickname) {
            this.customerNickname = customerNickname;
        }

        public void setEndReason(String endReason) {
            this.endReason = endReason;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setFromData(FromDataDTO fromData) {
            this.fromData = fromData;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsEnd(int isEnd) {
            this.isEnd = isEnd;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public void setIsReady(int isReady) {
            this.isReady = isReady;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setIsStar(String isStar) {
            this.isStar = isStar;
        }

        public void setIsTimeoutRemind(int isTimeoutRemind) {
            this.isTimeoutRemind = isTimeoutRemind;
        }

        public void setIsWechatSession(Integer isWechatSession) {
            this.isWechatSession = isWechatSession;
        }

        public void setLastCustomerMessageTime(String lastCustomerMessageTime) {
            this.lastCustomerMessageTime = lastCustomerMessageTime;
        }

        public void setLastMemberMessageTime(long lastMemberMessageTime) {
            this.lastMemberMessageTime = lastMemberMessageTime;
        }

        public void setLastMessageClientType(String lastMessageClientType) {
            this.lastMessageClientType = lastMessageClientType;
        }

        /**
         * Takes a primitive long that is boxed into the Long field, so a value set here can never
         * be null, unlike one left unset by the parser.
         */
        public void setLastMessageTime(long lastMessageTime) {
            this.lastMessageTime = lastMessageTime;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public void setListTimeSeconds(Integer listTimeSeconds) {
            this.listTimeSeconds = listTimeSeconds;
        }

        public void setLoad(String load) {
            this.load = load;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public void setMemberNickname(String memberNickname) {
            this.memberNickname = memberNickname;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNoticeTime(String noticeTime) {
            this.noticeTime = noticeTime;
        }

        public void setRead(String read) {
            this.read = read;
        }

        public void setResponseSecondsAvg(int responseSecondsAvg) {
            this.responseSecondsAvg = responseSecondsAvg;
        }

        public void setResponseSecondsFirst(int responseSecondsFirst) {
            this.responseSecondsFirst = responseSecondsFirst;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * Every Conversation reports the fixed item type 2, which a multi-type adapter uses to
         * choose this row's layout; a row of another kind sharing the adapter would need a
         * different value to get a different layout.
         */
        @Override
        public int getItemType() {
            return 2;
        }

        /**
         * Payload of the from_data key: price strings, an option flag, the product id, shop id,
         * thumbnail and title, plus a nested Merch. The whole object is null on the Conversation
         * when the key is absent.
         */
        public static class FromDataDTO {
            private String price;
            private String price1;
            @SerializedName("price2")
            private String price2;
            @SerializedName("has_option")
            private int hasOption;
            @SerializedName("merch")
            private Merch merch;
            @SerializedName("id")
            private String id;
            /**
             * The shop id arrives as a String here, while Conversation.shopId is an int, so
             * comparing the two needs a conversion.
             */
            @SerializedName("shop_id")
            private String shopId;
            /**
             * Defaults to false when the key is absent; setSend lets callers change it locally
             * after parsing.
             */
            @SerializedName("send")
            private boolean send;

            public String getPrice() {
                return price;
            }

            public String getPrice1() {
                return price1;
            }

            public String getPrice2() {
                return price2;
            }

            public int getHasOption() {
                return hasOption;
            }

            public Merch getMerch() {
                return merch;
            }

            public String getId() {
                return id;
            }

            public String getShopId() {
                return shopId;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public boolean isSend() {
                return send;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPrice1(String price1) {
                this.price1 = price1;
            }

            public void setPrice2(String price2) {
                this.price2 = price2;
            }

            public void setHasOption(int hasOption) {
                this.hasOption = hasOption;
            }

            public void setMerch(Merch merch) {
                this.merch = merch;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setSend(boolean send) {
                this.send = send;
            }

            /**
             * Declared after the accessors, which Java permits; Gson binds by the annotated key,
             * so field order has no effect on parsing.
             */
            @SerializedName("thumb")
            private String thumb;
            @SerializedName("title")
            private String title;

            /**
             * Merchant details nested under the merch key; every value, including the ids, is kept
             * as a String.
             */
            public static class Merch {
                @SerializedName("id")
                private String id;
                @SerializedName("shop_id")
                private String shopId;
                @SerializedName("name")
                private String name;
                @SerializedName("contact_name")
                private String contactName;
                @SerializedName("contact_tel")
                private String contactTel;

                public String getId() {
                    return id;
                }

                public String getShopId() {
                    return shopId;
                }

                public String getName() {
                    return name;
                }

                public String getContactName() {
                    return contactName;
                }

                public String getContactTel() {
                    return contactTel;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setShopId(String shopId) {
                    this.shopId = shopId;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setContactName(String contactName) {
                    this.contactName = contactName;
                }

                public void setContactTel(String contactTel) {
                    this.contactTel = contactTel;
                }
            }
        }
    }
}
