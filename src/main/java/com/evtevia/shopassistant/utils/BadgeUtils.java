package com.evtevia.shopassistant.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 应用图标角标
 */
public class BadgeUtils {

    /**
     * Launchers count the app's notifications for the icon badge, so cancelling them clears it.
     */
    public static void clearBadge(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
