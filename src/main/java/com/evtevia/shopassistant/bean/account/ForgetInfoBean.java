package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of account/forget: a session id for the reset flow and the security questions offered.
 */
public class ForgetInfoBean extends BaseResponse {
    public String session_id;
    public Settings settings;

    public static class Settings {
        public List<String> questions;
    }
}
