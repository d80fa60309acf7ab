/*
 * Stand-in for the vendor push service, which is not in the tree: registering remembers the
 * app, and the device token is made locally (UUID-based) and kept in SharedPreferences, so the
 * same token is handed out until the app data is cleared. No messages are delivered.
 */
package stub.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushService {
    private static final String PREFS = "stub_push_service";
    private static final String KEY_TOKEN = "token";
    private static boolean registered;

    private PushService() {
    }

    public static synchronized void register(Context context) {
        registered = true;
    }

    /** The device token, made on first use; null before register. */
    public static synchronized String getToken(Context context) {
        if (!registered) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
