package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

/**
 * Reply of manageapp agreement/get: user agreement and privacy policy texts.
 */
public class AgreementBean extends BaseResponse {
    public Agreement agreement;

    public static class Agreement {
        public String user_title;
        public String user_content;
        public String privacy_title;
        public String privacy_content;
    }
}
