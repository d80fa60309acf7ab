package com.evtevia.shopassistant.bean.chat;

/**
 * One quick-reply text offered to the agent (content is URL-encoded on the wire).
 */
public class ChatReplyBean {
    public String content;
    /** 1 when the reply matches what the customer typed */
    public int match;
}
