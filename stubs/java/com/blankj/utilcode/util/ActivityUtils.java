/* Stand-in for AndroidUtilCode (com.blankj.utilcode.util), not the library: activity helpers over the activities Utils tracks. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Each helper reads the activity list kept by Utils, under its lock. A non-activity context gets
 * FLAG_ACTIVITY_NEW_TASK before starting.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The most recently resumed (or created) activity that is not finishing, or null. */
    public static Activity getTopActivity() {
        Utils.getApp();
        synchronized (Utils.ACTIVITIES) {
            for (int i = Utils.ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = Utils.ACTIVITIES.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static void startActivity(Class<? extends Activity> clz) {
        Context context = getTopActivityOrApp();
        startActivity(context, new Intent(context, clz));
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clz) {
        activity.startActivity(new Intent(activity, clz));
    }

    public static void startActivity(Intent intent) {
        startActivity(getTopActivityOrApp(), intent);
    }

    /** Finishes every tracked activity, newest first; without isLoadAnim no exit animation runs. */
    public static void finishAllActivities(boolean isLoadAnim) {
        List<Activity> all;
        Utils.getApp();
        synchronized (Utils.ACTIVITIES) {
            all = new ArrayList<>(Utils.ACTIVITIES);
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            Activity activity = all.get(i);
            activity.finish();
            if (!isLoadAnim) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    private static Context getTopActivityOrApp() {
        Activity top = getTopActivity();
        return top != null ? top : Utils.getApp();
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
