/*
 * Gson fills the private basic field from the reply. getBasic returns null when the reply carries
 * no basic object, so callers should check it.
 */
package com.evtevia.shopassistant.bean.chat;

import com.easy.module.net.BaseResponse;

/**
 * Reply of session/member/get-info: the chatting member's basic profile.
 */
public class MemberInfo extends BaseResponse {
    private Basic basic;

    public Basic getBasic() {
        return basic;
    }

    public static class Basic {
        public String nickname;
        public String mobile;
        public String avatar;
        public String level_name;
    }
}
