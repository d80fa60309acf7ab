/*
 * Returns a new LocalPusher on every call, so each caller gets its own instance.
 */
package com.evtevia.shopassistant.push.base;

import com.evtevia.shopassistant.push.LocalPusher;

/**
 * Creates the app's Pusher.
 */
public class PusherFactory {

    public static Pusher create() {
        return new LocalPusher();
    }
}
