/*
 * Holds a shop's details, such as name, plan, status, enabled channels and their QR codes, member
 * and goods counts, and an embedded merchant record. One helper turns the days text into a number.
 */
package com.evtevia.shopassistant.bean.shop;

import com.evtevia.shopassistant.utils.MyStringUtils;

import java.util.List;

public class ShopBean {
    
    public int status;
    public int is_checked;
    public int is_star;
    public String try_time;
    public String days;
    public String id;
    public int is_try;
    public boolean can_edit;
    public String name;
    public String logo;
    public String plan_name;
    public String status_text;
    public int plan_id;
    public List<String> enabled_channel;
    public int wechat;
    public String  wechat_qrcode;
    public int wap;
    public String wap_qrcode;
    public int app;
    public int wxapp;
    public String wxapp_qrcode;
    public int pc;
    public String showstatus;
    public int is_root;
    public boolean plugin_store;
    public boolean open_store;
    public String expire_time;
    public int member_count;
    public int goods_count;
    public ShopMerchBean merch;
    
    /**
     * Strips commas before parsing, so "1,024" becomes "1024" and then 1024; days must be
     * non-null, or replace throws a NullPointerException.
     */
    public int getDays() {
        return MyStringUtils.parseIntOrZero(days.replace(",", ""));
    }
    
    public static class ShopMerchBean {
        public String id;
            public String name;
            public String desc;
            public String logo;
            public String expire_time;
            public String create_time;
    }
    
}
