package com.evtevia.shopassistant.bean.chat;

/**
 * Error detail carried in a chat reply's X-Reply-Error meta (JSON).
 */
public class MetaErrorBean {
    public String message;
}
