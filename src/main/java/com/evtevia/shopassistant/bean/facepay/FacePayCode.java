package com.evtevia.shopassistant.bean.facepay;

/**
 * One face-to-face pay code: its id and QR image url.
 */
public class FacePayCode {
    public String id;
    public String qrcode;
}
