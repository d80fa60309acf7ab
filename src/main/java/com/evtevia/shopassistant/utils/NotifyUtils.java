/*
 * Posts chat-message notifications on one high-importance channel, each opening a given Intent
 * when tapped. A static counter gives every notification its own id and PendingIntent request
 * code, so new messages add entries and do not replace earlier ones.
 */
package com.evtevia.shopassistant.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evtevia.shopassistant.R;

/**
 * 通知栏消息
 */
public class NotifyUtils {
    private static final String CHANNEL_ID = "chat_message";
    /**
     * Starts at 1 and rises once per notification; being static, it starts again when the process
     * restarts.
     */
    private static int notificationId = 1;

    /**
     * Shows a notification that opens intent when tapped; each call gets its own id so earlier
     * messages stay listed.
     */
    public static void showNotification(Context context, Intent intent, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists has no effect, so calling this on every
            // notification is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "客服消息", NotificationManager.IMPORTANCE_HIGH));
        }
        // The same id serves as the notification id and the PendingIntent request code; with a
        // shared request code, FLAG_UPDATE_CURRENT would overwrite the extras of earlier
        // notifications' intents.
        int id = notificationId++;
        // FLAG_IMMUTABLE exists only from API 23, so earlier versions get FLAG_UPDATE_CURRENT
        // alone.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        // Auto-cancel removes the notification once it is tapped.
        manager.notify(id, builder.build());
    }
}
