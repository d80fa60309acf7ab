package com.evtevia.shopassistant.event;

/**
 * Posted when an order row changed: its remark count, or its pay and dispatch price.
 */
public class OrderListItemChangeEvent {
    public String orderId;
    public int itemPos;
    public String orderRemarksNum;
    public String payPrice;
    public String dispatchPrice;

    public OrderListItemChangeEvent(String orderId, int itemPos, String orderRemarksNum) {
        this.orderId = orderId;
        this.itemPos = itemPos;
        this.orderRemarksNum = orderRemarksNum;
    }

    public OrderListItemChangeEvent(String orderId, int itemPos, String payPrice, String dispatchPrice) {
        this.orderId = orderId;
        this.itemPos = itemPos;
        this.payPrice = payPrice;
        this.dispatchPrice = dispatchPrice;
    }
}
