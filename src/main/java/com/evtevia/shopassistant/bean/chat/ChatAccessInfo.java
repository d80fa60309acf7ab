/*
 * Gson response model for a chat access summary: channel, origin and its order data, merch,
 * display texts and start time. There are no setters, so nothing here changes the fields after
 * construction. @SerializedName maps from_data and start_time to camelCase fields; the other
 * fields match their JSON keys by name.
 */
package com.evtevia.shopassistant.bean.chat;

import com.easy.module.net.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 获取消息提醒 摘要信息
 */

public class ChatAccessInfo extends BaseResponse {

    private String channel;
    private String from;

    @SerializedName("from_data")
    private ChatInitBean.FromDataBean fromData;
    private ChatAccessInfoMerch merch;
    private String channel_text;
    private String from_text;
    @SerializedName("start_time")
    private String startTime;

    public String getChannel() {
        return channel;
    }

    public String getFrom() {
        return from;
    }

    public ChatInitBean.FromDataBean getFromData() {
        return fromData;
    }

    public ChatAccessInfoMerch getMerch() {
        return merch;
    }

    public String getChannel_text() {
        return channel_text;
    }

    public String getFrom_text() {
        return from_text;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Plain public fields with no getters, unlike the outer class.
     */
    public static class ChatAccessInfoMerch {
        public String id;
        public String name;
        public String contact_name;
        public String contact_tel;
        public String shop_id;
    }
}
