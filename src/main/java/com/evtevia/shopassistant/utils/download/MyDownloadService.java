/*
 * A started service downloads an APK through the system DownloadManager into the public Downloads
 * directory and then hands it to the installer. start() puts the URL into the intent extras.
 * onStartCommand reads the URL, registers a receiver for ACTION_DOWNLOAD_COMPLETE and then
 * enqueues the request, which records downloadId and apkName. When the completion broadcast for
 * that id arrives, the receiver checks the status. On success it requests write permission and
 * installs the file at the same path, and it stops the service in every case. onDestroy
 * unregisters the receiver.
 */
package com.evtevia.shopassistant.utils.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PathUtils;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.utils.PromptManager;
import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public class MyDownloadService extends Service {

    /**
     * This holds the id returned by enqueue; the receiver ignores completion broadcasts carrying
     * any other id.
     */
    private long downloadId;
    private BroadcastReceiver downloadReceiver;
    /**
     * The URL is kept between start commands, so a start without extras in the same instance
     * reuses the last URL.
     */
    private String downloadUrl = "";
    private DownloadManager downloadManager;
    // file name used for the running download, so the installer opens the same file
    private String apkName;

    /**
     * The name is the APP_NAME string plus epoch seconds. For example, time 1700000000 gives
     * "<APP_NAME>_1700000000.apk", so two names built within the same second are identical.
     */
    private String buildApkName() {
        final long timeInSecond = new Date().getTime() / 1000;
        final String str = getResources().getString(R.string.APP_NAME) + "_%d.apk";
        return String.format(Locale.CHINA, str, timeInSecond);
    }

    @SuppressLint("CheckResult")
    private void installDownloadedApk() {
        // startDownload sets apkName before enqueueing, so the fallback is reached only if no
        // download was started in this instance.
        final String fileName = apkName != null ? apkName : buildApkName();
        final RxPermissions rxPermissions = new RxPermissions(ActivityUtils.getTopActivity());
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        final String downloadPath = PathUtils.getExternalDownloadsPath();
                        // The path is rebuilt from the public Downloads path and the same file
                        // name used as the download destination.
                        final String fileFullPath = downloadPath + "/" + fileName;
                        final File file = new File(fileFullPath);
                        AppUtils.installApp(file);
                    } else {
                        //拒绝
                        PromptManager.showWarning("请开启读写权限");
                    }
                });
    }

    /**
     * This returns false when the cursor is null, has no row, or shows any status other than
     * successful. The finally block closes the cursor on every path.
     */
    private boolean isDownloadSuccessful(final long id) {
        final Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    private void startDownload(final String downloadUrl) {
        final String fileName = buildApkName();
        apkName = fileName;
        // isDownloadSuccessful reads this field. It is set before enqueue, and the receiver acts
        // only on this download's id, so it is assigned by then.
        downloadManager =
                (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Request request =
                new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // The notification stays visible after completion, so the user can open the file from it.
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        downloadId = downloadManager.enqueue(request);
    }

    public static void start(final Context context, final String downloadUrl) {
        final Intent intent = new Intent(context, MyDownloadService.class);
        final Bundle bundle = new Bundle();
        bundle.putString("download_url", downloadUrl);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only and offers no binding.
        return null;
    }

    @Override
    public void onDestroy() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts a sticky service the intent can be null, so the stored URL is
        // kept.
        final Bundle b = intent != null ? intent.getExtras() : null;
        if (b != null) {
            this.downloadUrl = b.getString("download_url");
        }

        if (!TextUtils.isEmpty(this.downloadUrl)) {
            // The earlier receiver is replaced so that only one is ever registered. downloadId is
            // also overwritten, so an earlier download's completion is no longer handled.
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
            }
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // -1 is the default when the extra is missing, and it never equals an id
                    // returned by enqueue.
                    if (id != downloadId) {
                        return;
                    }
                    if (isDownloadSuccessful(id)) {
                        installDownloadedApk();
                    }
                    // The service stops after success or failure, and onDestroy then unregisters
                    // this receiver.
                    stopSelf();
                }
            };

            final IntentFilter intentFilter =
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(downloadReceiver, intentFilter);

            startDownload(downloadUrl);
        }

        // START_STICKY asks the system to restart the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }
}
