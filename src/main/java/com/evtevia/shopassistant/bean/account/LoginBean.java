package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

/**
 * Reply of the login calls (password, WeChat code, WeChat unionid).
 */
public class LoginBean extends BaseResponse {
    public String uid;
    public String account;
    public String unionid;
    /** 1 for a merchant account */
    public int is_merch;
}
