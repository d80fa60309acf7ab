package com.evtevia.shopassistant.event;

/**
 * Posted when an order left its list (status changed or deleted): its id and list position.
 */
public class OrderDeleteItemEvent {
    public String orderId;
    public int itemPosition;

    public OrderDeleteItemEvent(String orderId, int itemPosition) {
        this.orderId = orderId;
        this.itemPosition = itemPosition;
    }
}
