package com.evtevia.shopassistant.push.base;

import android.content.Context;

/**
 * Push service client: register once, then fetch the device token, which is sent to the server
 * for the logged-in user.
 */
public interface Pusher {

    void register(Context context);

    /**
     * @param callback receives the token; may be null
     */
    void fetchToken(Context context, TokenCallback callback);

    interface TokenCallback {
        void onToken(String token);
    }
}
