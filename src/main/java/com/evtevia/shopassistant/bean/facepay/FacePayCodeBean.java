package com.evtevia.shopassistant.bean.facepay;

/**
 * The pay codes per channel; a channel without a code is null or has an empty id.
 */
public class FacePayCodeBean {
    public FacePayCode wap;
    public FacePayCode wxapp;
}
