package com.evtevia.shopassistant.event;

/**
 * Sticky: asks the orders tab to show the given order status ("0" to pay, "1" to ship, ...).
 */
public class NavOrderIndexChangeEvent {
    public String orderIndexStatus;

    public NavOrderIndexChangeEvent(String orderIndexStatus) {
        this.orderIndexStatus = orderIndexStatus;
    }
}
