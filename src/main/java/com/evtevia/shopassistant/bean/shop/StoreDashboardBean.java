package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of manage/dashboard: the current shop, its notices and feature flags.
 */
public class StoreDashboardBean extends BaseResponse {
    public ShopBean shop;
    public List<Notice> notice;
    public boolean has_customer;
    public boolean has_facepay;
    public boolean app_qrcode_login;
    public int unread_message;

    public static class Notice {
        public String title;
        public String date;
    }
}
