package com.evtevia.shopassistant.event;

/**
 * Posted when the goods search is cancelled.
 */
public class CancelEvent {
}
