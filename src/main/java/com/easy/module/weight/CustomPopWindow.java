/*
 * Builds and shows a PopupWindow whose settings are collected by the nested builder. The builder
 * writes each choice straight into a private CustomPopWindow instance, and create() turns those
 * fields into the PopupWindow. For that reason, showAtLocation needs create() to have run first.
 * Showing can lower the host activity window's alpha, and the dismiss listener set in build() sets
 * it back to 1.
 */
package com.easy.module.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built with {@link PopupWindowBuilder}. With the background dark option the host
 * activity's window is dimmed while the popup shows.
 */
public class CustomPopWindow {
    private final Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private boolean outsideTouchDismiss = true;
    /**
     * -1 means no animation style was chosen, so the PopupWindow keeps its own default.
     */
    private int animationStyle = -1;
    private boolean backgroundDark;
    /**
     * This is used only when backgroundDark is set and the context is an Activity.
     */
    private float bgDarkAlpha = 0.7f;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    private CustomPopWindow build() {
        // The size, focus, touch and animation fields are read only here, so changing them after
        // create() has no effect on this PopupWindow. backgroundDark and bgDarkAlpha are read
        // again each time the popup is shown.
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(focusable);
        // A background is what lets a touch outside the popup dismiss it.
        if (outsideTouchDismiss) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside touches count only when both flags are on. For example,
        // setOutsideTouchable(true) together with enableOutsideTouchableDissmiss(false) gives
        // false.
        popupWindow.setOutsideTouchable(outsideTouchable && outsideTouchDismiss);
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        // Sets the window alpha to 1 on every dismissal, whether it comes from dismiss() or from
        // an outside touch. setWindowAlpha ignores the call when dimming is off.
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
        return this;
    }

    private void setWindowAlpha(float alpha) {
        // Returns early unless dimming was asked for and the context is an Activity, so a popup
        // shown from any other context stays undimmed.
        if (!backgroundDark || !(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the host window before showing. popupWindow is null until build() runs, so create()
        // must come first.
        setWindowAlpha(bgDarkAlpha);
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dismiss() {
        // The null check makes dismiss do nothing if create() was never called.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View contentView) {
            window.contentView = contentView;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            window.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * Whether a touch outside the popup dismisses it.
         */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            window.outsideTouchDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            window.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        /**
         * Alpha of the host window while the popup shows (used with enableBackgroundDark).
         */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.bgDarkAlpha = alpha;
            return this;
        }

        public CustomPopWindow create() {
            return window.build();
        }
    }
}
