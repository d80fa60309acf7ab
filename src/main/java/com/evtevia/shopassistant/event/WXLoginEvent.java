package com.evtevia.shopassistant.event;

/**
 * Posted by the WeChat auth callback: success flag and the auth code.
 */
public class WXLoginEvent {
    public boolean isSuccess;
    public String code;
}
