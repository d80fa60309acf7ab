package com.evtevia.shopassistant.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Small view helpers shared by screens.
 */
public class UIUtils {

    /**
     * Shows or hides the chat screen's connection line on the UI thread; an empty line gets the
     * default text.
     */
    public static void toggleConnectStatus(Activity activity, boolean show, TextView connectText) {
        activity.runOnUiThread(() -> {
            if (show && TextUtils.isEmpty(connectText.getText())) {
                connectText.setText("正在连接服务器…");
            }
            connectText.setVisibility(show ? View.VISIBLE : View.GONE);
        });
    }
}
