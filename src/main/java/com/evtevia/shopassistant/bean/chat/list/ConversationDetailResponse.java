package com.evtevia.shopassistant.bean.chat.list;

import com.easy.module.net.BaseResponse;

/**
 * Reply of customer/get-one-session; callers only check that it succeeded.
 */
public class ConversationDetailResponse extends BaseResponse {
}
