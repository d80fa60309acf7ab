package com.evtevia.shopassistant.event;

/**
 * Posted with the remark text written on the remark screen.
 */
public class OrderRemarksEvent {
    public String remaks;

    public OrderRemarksEvent(String remaks) {
        this.remaks = remaks;
    }
}
