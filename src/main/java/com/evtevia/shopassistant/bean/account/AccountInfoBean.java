package com.evtevia.shopassistant.bean.account;

import com.easy.module.net.BaseResponse;

/**
 * Reply of operator/get-login-user: the logged-in operator's account and WeChat binding.
 */
public class AccountInfoBean extends BaseResponse {
    public String uid;
    public String username;
    public String nickName;
    public String mobile;
    public String email;
    public String account_type;
    public String manage_id;
    public String manager_contact;
    public String manager_contact_mobile;
    public String role_name;
    /** null when the server leaves it out; treated as disabled */
    public Boolean app_wechat_login;
    public String open_unionid;
    public String open_nickname;
}
