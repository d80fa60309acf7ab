package com.evtevia.shopassistant.event;

/**
 * Posted after a successful write-off.
 */
public class WriteoffSuccessEvent {
}
