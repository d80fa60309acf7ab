package com.evtevia.shopassistant.receiver.net;

/**
 * Posted on the default EventBus by NetChangedReceiver when connectivity changes.
 */
public class NetworkChangeEvent {
    private final boolean connected;

    public NetworkChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
