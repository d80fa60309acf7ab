package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

/**
 * Reply of manageapp account/init: whether WeChat login is on and the agreement to accept.
 */
public class LoginInitBean extends BaseResponse {
    public boolean wechat_login;
    public Agreement agreement;

    public static class Agreement {
        /** 1 when the agreement must be accepted */
        public int status;
        public String user_title;
        public String privacy_title;
    }
}
