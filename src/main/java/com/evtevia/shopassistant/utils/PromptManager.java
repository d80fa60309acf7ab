/*
 * Shows the app's toasts, loading spinner, confirm, alert, custom-view and hint dialogs, wheel
 * pickers, permission prompts and update prompt, all from static methods. Each dialog kind is kept
 * in its own static field, so the matching dismiss method closes the last one shown, and a new
 * show of the same kind replaces the reference. All toasts share one field, and each new toast
 * cancels the one before it. The tail adds shorter names that forward to these methods.
 */
package com.evtevia.shopassistant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.SinglePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.evtevia.shopassistant.InitApp;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.utils.download.MyDownloadService;
import com.github.florent37.viewanimator.ViewAnimator;

import es.dmoral.toasty.Toasty;

import java.lang.ref.WeakReference;
import java.util.List;

public class PromptManager {
    /**
     * Set by showConfirmDialog and cleared by dismissConfirmDialog, which both of that dialog's
     * buttons call.
     */
    private static MaterialDialog confirmDialog;
    /**
     * Held for showAlertDialog so its confirm button can close it through
     * dismissCommonAlertDialog.
     */
    private static MaterialDialog commonAlertDialog;
    /**
     * The loading dialog; while it is non-null and showing, showLoadingDialog returns without
     * building a second spinner.
     */
    private static AlertDialog alertDialog;
    /**
     * Shared by showViewDialog and showHintDialog, so dismissViewDialog, getViewDialog and
     * isViewDialogShowing all refer to whichever of the two was shown last.
     */
    private static MaterialDialog viewDialog;
    /**
     * The last toast shown through this class, kept so the next one can cancel it.
     */
    private static Toast toast;
    private static SinglePicker picker;
    /**
     * Cleared by the dismiss listener set in showUpdateDialog, so a non-null value means a prompt
     * was built and has not yet been dismissed.
     */
    private static MaterialDialog updateDialog;

    /**
     * 显示成功提示框
     */
    public static void showSuccessToast(String msg) {
        // Cancelling first stops a burst of messages from queueing up; only the latest stays on
        // screen.
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context, so callers need no activity to show a toast.
        toast = Toasty.success(InitApp.appContext, msg, Toast.LENGTH_SHORT, true);
        toast.show();
    }

    public static void showInfoToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toasty.info(InitApp.appContext, msg, Toast.LENGTH_SHORT, true);
        toast.show();
    }

    public static void showNormalToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // Unlike the other three kinds, the plain toast uses the long duration and passes no icon
        // flag.
        toast = Toasty.normal(InitApp.appContext, msg, Toast.LENGTH_LONG);
        toast.show();
    }
    /**
     * 显示错误提示框
     */
    public static void showErrorToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toasty.error(InitApp.appContext, msg, Toast.LENGTH_SHORT, true);
        toast.show();
    }

    /**
     * 加载对话框
     */
    public static void showLoadingDialog(Activity context) {

        // A spinner that is already up is kept, so nested loading calls produce one dialog, and a
        // single dismissLoadingDialog closes it.
        if (alertDialog != null && alertDialog.isShowing()) return;
        WeakReference<Activity> activityWeakReferenceCurrent = wrapActivity(context);

        View view = LayoutInflater.from(activityWeakReferenceCurrent.get()).inflate(R.layout.loading, null);
        ImageView progress = view.findViewById(R.id.loading_circle);
        // Turns the image one full turn every 600 ms; repeatCount -1 repeats it without end until
        // the dismiss listener cancels it.
        ViewAnimator finalAnimator = ViewAnimator.animate(progress)
                .rotation(360.0f)
                .duration(600L)
                .repeatCount(-1).start();

        AlertDialog.Builder builder = new AlertDialog.Builder(activityWeakReferenceCurrent.get(), R.style.ProgressDialog)
                .setView(view);

        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = builder.create();
            // Touches outside the spinner do not close it; it is meant to go away through
            // dismissLoadingDialog.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            // Stops the endless rotation once the dialog closes, whatever closed it.
            alertDialog.setOnDismissListener(dialog -> {
                if (finalAnimator != null) {
                    finalAnimator.cancel();
                    progress.clearAnimation();
                }
            });
        }

    }

    public static void dismissCommonAlertDialog() {
        // Dismisses without checking isShowing and clears the field in every non-null case, unlike
        // the other dismiss methods here.
        if (commonAlertDialog != null) {
            commonAlertDialog.dismiss();
            commonAlertDialog = null;

        }
    }


    public static void dismissViewDialog() {

        // A dialog that is built but not showing stays in the field; only a showing one is
        // dismissed and cleared.
        if (viewDialog != null && viewDialog.isShowing()) {
            viewDialog.dismiss();
            viewDialog = null;
        }
    }

    public static void dismissLoadingDialog() {

        // Does nothing when no spinner is showing, so a call after it has closed has no effect.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public static void dismissConfirmDialog() {
        Log.d("PromptDialog", "closePromptDialog() called");
        // Both buttons of showConfirmDialog route through here to close the dialog.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    public static MaterialDialog getViewDialog() {
        return viewDialog;
    }

    private static WeakReference<Activity> wrapActivity(Activity context) {
        return new WeakReference<>(context);
    }

    /**
     * False before any view dialog is shown and again after dismissViewDialog nulls the field.
     */
    public static boolean isViewDialogShowing() {
        return viewDialog != null && viewDialog.isShowing();
    }

    /**
     * 显示提示消息
     */
    public static void showAlertDialog(Activity context, String title, String subTitle, OnAlertDialogListener listener) {
        // The subtitle view is made visible only for a non-null subTitle, while the title is set
        // in every case.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        TextView textView = dialogView.findViewById(R.id.title);
        TextView subTitleView = dialogView.findViewById(R.id.sub_title);
        if (subTitle != null) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }
        textView.setText(title);

        // The listener runs first, and the dialog is closed afterwards through the shared field.
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
                //关闭dialog
                dismissCommonAlertDialog();
            }
        });
        WeakReference<Activity> activityWeakReferenceCurrent = wrapActivity(context);
        // Replaces any earlier alert in commonAlertDialog, so dismissCommonAlertDialog reaches
        // only the newest one.
        commonAlertDialog = new MaterialDialog.Builder(activityWeakReferenceCurrent.get())
                .customView(dialogView, false)
                .build();
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog background.
        if (commonAlertDialog.getWindow() != null) commonAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        commonAlertDialog.show();
    }
    public static void showViewDialog(Activity context, View dialogView) {
        WeakReference<Activity> activityWeakReferenceCurrent = wrapActivity(context);
        // Overwrites viewDialog, so an earlier view or hint dialog that is still open is no longer
        // reachable through the dismiss methods.
        viewDialog = new MaterialDialog.Builder(activityWeakReferenceCurrent.get())
                .customView(dialogView, false)
                .build();
        if (viewDialog.getWindow() != null) viewDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        viewDialog.show();
    }

    public static void showHintDialog(Context context, String title, String msg) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
        // Title and message are made visible only for non-empty text; null and empty both leave
        // the view as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = dialogView.findViewById(R.id.dialog_title);
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = dialogView.findViewById(R.id.dialog_msg);
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        }

        // Built from the context passed in, which need not be an Activity.
        viewDialog = new MaterialDialog.Builder(context)
                .customView(dialogView, false)
                .build();
        if (viewDialog.getWindow() != null) {
            viewDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        viewDialog.show();
        dialogView.findViewById(R.id.tv_close).setOnClickListener(v ->viewDialog.dismiss());
    }

    /**
     * 显示提示消息
     */
    public static void showSimpleConfirmDialog(Activity context, String title, OnPromptDialogListener listener) {
        // Passes null as the subtitle, so only the title line shows, with the fixed confirm and
        // cancel labels.
        showConfirmDialog(context,title,null,  "确定", "取消",listener);
    }


    /**
     * 显示提示消息
     */
    public static void showConfirmDialogWithSubtitle(Activity context, String title,String subTitle,  OnPromptDialogListener listener) {
        // Uses the same fixed labels as showSimpleConfirmDialog, but adds a subtitle line.
        showConfirmDialog(context,title,subTitle,  "确定", "取消",listener);
    }

    /**
     * 显示提示消息
     */
    public static void showConfirmDialog(Activity context, String title, String subTitle, String confirm, String cancel, OnPromptDialogListener listener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        TextView titleView = dialogView.findViewById(R.id.title);
        TextView subTitleView = dialogView.findViewById(R.id.sub_title);

        // Only null keeps the layout's default visibility; an empty string still makes the view
        // visible.
        if(title !=null){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if(subTitle !=null){
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }

        TextView confirmView = dialogView.findViewById(R.id.tv_confirm);
        TextView cancelView = dialogView.findViewById(R.id.tv_cancel);
        confirmView.setText(confirm);
        cancelView.setText(cancel);
        // On confirm the listener runs before the dialog closes. On cancel, below, the dialog
        // closes first and onCancel runs after.
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
                //关闭dialog
                dismissConfirmDialog();
            }
        });

        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismissConfirmDialog();
            if (listener != null) {
                listener.onCancel();
            }
        });

        WeakReference<Activity> activityWeakReferenceCurrent = wrapActivity(context);
        // Overwrites confirmDialog, which both button handlers above read when tapped.
        confirmDialog = new MaterialDialog.Builder(activityWeakReferenceCurrent.get())
                .customView(dialogView, false)
                .build();
        if (confirmDialog.getWindow() != null) confirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirmDialog.show();
    }

    /**
     * 动态权限说明
     */
    public static void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        // Needs a foreground activity; with none it returns at once, and shouldRequest is never
        // called.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) return;
        // Not cancelable, so back and outside touches cannot close it; OK calls again(true) to
        // request once more, Cancel calls again(false).
        new AlertDialog.Builder(topActivity)
                .setTitle("申请权限")
                .setMessage("您已经拒绝我们申请授权，请同意授权，否则功能不能正常使用!")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shouldRequest.again(false);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 权限被拒绝，提示
     */
    public static void showPermissionDeniedDialog()
    {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) return;
        new AlertDialog.Builder(topActivity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage("我们需要一些您拒绝的权限或系统未能应用失败，请您手动设置到页面授权，否则这个函数不能正常使用!")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system settings page, where the user can grant the
                        // permission by hand.
                        PermissionUtils.launchAppDetailsSettings();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    public interface OnAlertDialogListener {
        void onConfirm();
    }

    public static <T> void showSinglePicker(Activity context, List<T> dataList, int position,
            SinglePicker.OnItemPickListener<T> listener) {
        // Each call builds a new picker and replaces the field.
        picker = new SinglePicker<>(context, dataList);
        picker.setCanceledOnTouchOutside(true);
        // Stretches the picker's window to the full screen width by editing its window attributes
        // before show().
        picker.getWindow().getAttributes().width = ScreenUtils.getScreenWidth();
        // Scrolling stops at the first and last items instead of wrapping round.
        picker.setCycleDisable(true);
        // position is the index selected when the picker opens.
        picker.setSelectedIndex(position);
        // The first colour is for the selected item and the second for the others.
        picker.setTextColor(ContextCompat.getColor(context, R.color.m), ContextCompat.getColor(context, R.color.d2));
        picker.setDividerColor(ContextCompat.getColor(context, R.color.line));
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.d2));
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.m));
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.m));
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.m));
        picker.setOnItemPickListener(listener);
        picker.show();
    }
    public static <T> void showSinglePickerArray(Activity context, T[] dataList, int position,
                                            SinglePicker.OnItemPickListener<T> listener) {
        // Same setup as showSinglePicker, but the items come from an array instead of a List.
        picker = new SinglePicker<>(context, dataList);
        picker.setCanceledOnTouchOutside(true);
        picker.getWindow().getAttributes().width = ScreenUtils.getScreenWidth();
        picker.setCycleDisable(true);
        picker.setSelectedIndex(position);
        picker.setTextColor(ContextCompat.getColor(context, R.color.m), ContextCompat.getColor(context, R.color.d2));
        picker.setDividerColor(ContextCompat.getColor(context, R.color.line));
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.d2));
        picker.setTitleTextColor(ContextCompat.getColor(context, R.color.m));
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.m));
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.m));
        picker.setOnItemPickListener(listener);
        picker.show();
    }


    public static void showUpdateDialog(Context mContext, String updateUrl, Boolean forceUpdate) {
        // Only one update prompt at a time; a call made while one is showing is dropped.
        if (updateDialog != null && updateDialog.isShowing()) return;
        // Once the user taps the negative button on a non-forced prompt, update_hint is true and
        // every later non-forced call returns here; a forced call ignores the flag. Example:
        // showUpdateDialog(c, url, false), tap negative, then showUpdateDialog(c, url, false)
        // returns early, while showUpdateDialog(c, url, true) still shows.
        if(SpManager.getBoolean("update_hint") && !forceUpdate)return ;

        updateDialog = new MaterialDialog.Builder(mContext)
                .title("更新提示")
                .content("检测到新版本，是否需要更新?")
                .positiveText("立即更新")
                .negativeText(forceUpdate ? "暂时不更新" : "下次提示")
                .onAny((dialog, action) -> {
                    // Positive starts the download service only for a non-empty URL; the info
                    // toast is shown either way.
                    if (action == DialogAction.POSITIVE) {
                        showInfoToast("正在下载...");
                        if (!TextUtils.isEmpty(updateUrl)) {
                            MyDownloadService.start(mContext, updateUrl);
                        }
                    } else if (action == DialogAction.NEGATIVE) {
                        // A negative choice on a forced prompt is not remembered, so that prompt
                        // comes back on the next call.
                        if(!forceUpdate) SpManager.putBoolean("update_hint", true);
                    }
                })
                .build();
        // Clearing the field lets the check at the top pass on the next call.
        updateDialog.setOnDismissListener(dialog -> updateDialog = null);
        updateDialog.show();
    }
    public interface OnPromptDialogListener {
        void onConfirm();
        void onCancel();
    }

    // Shorter names used by some screens, delegating to the methods above.

    public static void showSuccess(String msg) {
        showSuccessToast(msg);
    }

    public static void toastSuccess(String msg) {
        showSuccessToast(msg);
    }

    public static void showError(String msg) {
        showErrorToast(msg);
    }

    public static void toastError(String msg) {
        showErrorToast(msg);
    }

    public static void showInfo(String msg) {
        showInfoToast(msg);
    }

    public static void showTip(String msg) {
        showInfoToast(msg);
    }

    /**
     * Warnings use the same info toast, with no style of their own.
     */
    public static void showWarning(String msg) {
        showInfoToast(msg);
    }

    /**
     * These three names give the plain toast with its long duration.
     */
    public static void showToast(String msg) {
        showNormalToast(msg);
    }

    public static void toast(String msg) {
        showNormalToast(msg);
    }

    public static void showMessage(String msg) {
        showNormalToast(msg);
    }

    public static void showLoading(Activity context) {
        showLoadingDialog(context);
    }

    public static void showProgressDialog(Activity context) {
        showLoadingDialog(context);
    }

    public static void dismissLoading() {
        dismissLoadingDialog();
    }

    public static void hideLoading() {
        dismissLoadingDialog();
    }

    public static void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public static void showCustomDialog(Activity context, View dialogView) {
        showViewDialog(context, dialogView);
    }

    public static void dismissDialog() {
        dismissViewDialog();
    }

    public static void showPromptDialog(Activity context, String title, OnPromptDialogListener listener) {
        showSimpleConfirmDialog(context, title, listener);
    }

    public static void dismissPromptDialog() {
        dismissConfirmDialog();
    }

    public static void showConfirmDialog(Activity context, String title, String subTitle, OnPromptDialogListener listener) {
        showConfirmDialogWithSubtitle(context, title, subTitle, listener);
    }

    /**
     * The confirm button only closes the dialog.
     */
    public static void showAlertDialog(Activity context, String title, String subTitle) {
        // Passes an empty listener rather than null, because the confirm handler closes the dialog
        // only when a listener is present.
        showAlertDialog(context, title, subTitle, () -> { });
    }

    /**
     * The reason is shown as a toast before the dialog that leads to the app settings.
     */
    public static void showPermissionDenied(String reason) {
        // A null or empty reason skips the toast, and the dialog is shown either way.
        if (!TextUtils.isEmpty(reason)) {
            showInfoToast(reason);
        }
        showPermissionDeniedDialog();
    }
}
