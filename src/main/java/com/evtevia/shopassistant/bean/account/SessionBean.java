package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

/**
 * Reply of account/login/get-sessionid: a fresh session id.
 */
public class SessionBean extends BaseResponse {
    public String session_id;
}
