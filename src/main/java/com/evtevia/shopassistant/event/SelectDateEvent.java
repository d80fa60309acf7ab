package com.evtevia.shopassistant.event;

/**
 * Posted with the date range picked on the date screen: label, [start, end] and option number.
 */
public class SelectDateEvent {
    public String title;
    public String[] query;
    /** 1 to 4; 4 is a custom range */
    public int index;

    public SelectDateEvent(String title, String[] query) {
        this.title = title;
        this.query = query;
    }
}
