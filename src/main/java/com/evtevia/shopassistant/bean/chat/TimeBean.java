package com.evtevia.shopassistant.bean.chat;

/**
 * Time separator line in the chat list, as the server formats it.
 */
public class TimeBean {

    public String time;

    public TimeBean(String time) {
        this.time = time;
    }
}
