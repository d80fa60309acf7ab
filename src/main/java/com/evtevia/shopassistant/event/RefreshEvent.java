package com.evtevia.shopassistant.event;

/**
 * Posted when the goods pager changes page, so the lists reset their load-more and edit state.
 */
public class RefreshEvent {
    public int refreshList;
}
