/*
 * Runtime permission requests made without a caller's activity. Permissions are checked against
 * the current top activity. Group names are expanded to concrete permissions first. The callback
 * runs at once when nothing is missing; otherwise a RequestFragment without a view is attached to
 * the activity, asks the system, and runs onGranted or onDenied from its result. Without a usable
 * activity the request counts as denied.
 */
package com.evtevia.shopassistant.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 动态权限申请。Permissions are asked for on the top activity through a headless fragment, which
 * receives the result; permission groups (Manifest.permission_group.*) are expanded to the
 * permissions the app uses from them.
 */
public class PermissionHelper {
    /**
     * Tag of the request fragment in the fragment manager.
     */
    private static final String TAG = "PermissionHelper";

    /**
     * A camera request with no denial callback.
     */
    public static void requestCamera(Runnable onGranted) {
        requestPermissions(onGranted, null, Manifest.permission.CAMERA);
    }

    /**
     * Passes straight through to requestPermissions.
     */
    public static void requestPermission(Runnable onGranted, Runnable onDenied, String... permissions) {
        requestPermissions(onGranted, onDenied, permissions);
    }

    /**
     * onGranted runs when all permissions are granted (at once when they already are), otherwise
     * onDenied. Either may be null.
     */
    public static void requestPermissions(Runnable onGranted, Runnable onDenied, String... permissions) {
        // With no activity on top nothing can be asked, so the request is treated as denied.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            run(onDenied);
            return;
        }
        // Only permissions not yet granted are asked for, so the system dialog never repeats a
        // granted one.
        List<String> missing = new ArrayList<>();
        for (String permission : expand(permissions)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            run(onGranted);
        } else if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            RequestFragment fragment = new RequestFragment();
            fragment.onGranted = onGranted;
            fragment.onDenied = onDenied;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG).commitNowAllowingStateLoss();
            // The request code 1 is not checked in the result, since each fragment handles exactly
            // one request.
            fragment.requestPermissions(missing.toArray(new String[0]), 1);
        } else {
            run(onDenied);
        }
    }

    /**
     * For example, STORAGE becomes READ and WRITE external storage. The LinkedHashSet keeps the
     * input order and drops duplicates, so the CAMERA group together with the CAMERA permission is
     * asked once.
     */
    private static Set<String> expand(String... permissions) {
        Set<String> result = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (Manifest.permission_group.CAMERA.equals(permission)) {
                result.add(Manifest.permission.CAMERA);
            } else if (Manifest.permission_group.STORAGE.equals(permission)) {
                result.addAll(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            } else if (Manifest.permission_group.MICROPHONE.equals(permission)) {
                result.add(Manifest.permission.RECORD_AUDIO);
            } else {
                // Anything other than the three known groups is taken as a concrete permission
                // name.
                result.add(permission);
            }
        }
        return result;
    }

    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Asks for the permissions and removes itself once the result arrives.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set before the fragment is added and read once the result arrives.
         */
        Runnable onGranted;
        Runnable onDenied;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, which comes when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (getFragmentManager() != null) {
                // The fragment removes itself before running the callback, so no request fragment
                // stays attached afterwards.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            run(granted ? onGranted : onDenied);
        }
    }
}
