package com.evtevia.shopassistant.event.chat;

/**
 * Carries the total number of unread chat messages.
 */
public class NewMessageEvent {
    public int count;

    public NewMessageEvent(int count) {
        this.count = count;
    }
}
