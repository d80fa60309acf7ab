package com.evtevia.shopassistant.bean.writeoff;

/**
 * One title/value line of a booking's form data.
 */
public class WriteoffBookingInfoBean {
    public String title;
    public String value;
}
