package com.evtevia.shopassistant.event.chat;

/**
 * Posted when the new-order notice setting was switched on or off.
 */
public class NewOrderNoticeSwitchEvent {
    public boolean isOpen;

    public NewOrderNoticeSwitchEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
