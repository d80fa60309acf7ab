package com.evtevia.shopassistant.event;

/**
 * Posted with the form picked for a goods item; a null id means none.
 */
public class GoodsFormEvent {
    public String id;
    public String title;
}
