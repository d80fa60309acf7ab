package com.evtevia.shopassistant.event;

/**
 * Asks the main screen to switch to bottom tab index; for the orders tab, orderIndexStatus picks
 * the order status tab.
 */
public class NavIndexChangeEvent {
    public int index;
    public String orderIndexStatus;

    public NavIndexChangeEvent(int index, String orderIndexStatus) {
        this.index = index;
        this.orderIndexStatus = orderIndexStatus;
    }
}
