package com.evtevia.shopassistant.utils;

import com.evtevia.shopassistant.R;

/**
 * 订单来源、支付方式图标；0 表示没有图标
 */
public class OrderUtils {

    /**
     * Channel codes as used for member sources: wechat, wxapp, wap (h5), app.
     */
    public static int getChannelIcon(String channel) {
        if (channel == null) {
            return 0;
        }
        switch (channel) {
            case "wechat":
                return R.drawable.icon_channel_wechat;
            case "wxapp":
                return R.drawable.icon_channel_wxapp;
            case "wap":
            case "h5":
                return R.drawable.icon_channel_h5;
            case "app":
                return R.drawable.icon_channel_app;
            default:
                return 0;
        }
    }

    public static int getOrderSourceIcon(String source) {
        return getChannelIcon(source);
    }

    /**
     * Pay type codes as in OrderDetailEntity.getPayTypeText: 2 balance, 10 WeChat, 20 Alipay,
     * 30 UnionPay; unpaid (0) and back-office confirmation (1) have no icon.
     */
    public static int getPayTypeIcon(String payType) {
        if (payType == null) {
            return 0;
        }
        switch (payType) {
            case "2":
                return R.drawable.icon_pay_balance;
            case "10":
                return R.drawable.icon_pay_wechat;
            case "20":
                return R.drawable.icon_pay_alipay;
            case "30":
                return R.drawable.icon_pay_unionpay;
            default:
                return 0;
        }
    }
}
