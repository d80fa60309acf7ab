package com.evtevia.shopassistant.event;

/**
 * Posted with the virtual card picked for a goods item (or for the option titled goodsTitle).
 */
public class CardEvent {
    public String id;
    public String title;
    public String goodsTitle;
}
