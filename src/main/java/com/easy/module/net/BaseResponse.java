package com.easy.module.net;

/**
 * Common Gson base of all server replies: error 0 means success, message holds the server's text.
 */
public class BaseResponse {
    public int error;
    public String message;
    // read straight off a plain BaseResponse by a few replies
    public double all_order_price;
    public String goods_url;
    public String buy_qrcode;
}
