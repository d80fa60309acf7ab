package com.evtevia.shopassistant.bean.chat;

import com.easy.module.net.BaseResponse;

/**
 * Reply of get-member-status (also of send-wechat-message): the member's chat state.
 */
public class MemberStatusBean extends BaseResponse {
    /** 1 can continue, 2 talking with chat_customer, 3 can start */
    public int chat_status;
    public String chat_customer;
}
