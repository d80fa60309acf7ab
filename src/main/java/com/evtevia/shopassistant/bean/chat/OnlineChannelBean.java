package com.evtevia.shopassistant.bean.chat;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of customer/get-online-channels: the agent's connected client channels.
 */
public class OnlineChannelBean extends BaseResponse {
    public List<String> channels;
}
