/*
 * Shows a popup with three status rows, and each row click hands a fixed status string to the
 * registered callback. onCreateContentView inflates the layout, finds the rows and attaches their
 * listeners, so the rows exist only after the base popup asks for its content. The callback is
 * read at click time, so it only has to be set before the user taps a row.
 */
package com.evtevia.shopassistant.module.chat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evtevia.shopassistant.R;

import razerdp.basepopup.BasePopupWindow;

public class SelectStatusPop extends BasePopupWindow {

    private LinearLayout onlineLayout;
    private LinearLayout busyLayout;
    private LinearLayout offlineLayout;


    private SelectStatusCallback callback;

    public SelectStatusPop(Context context) {
        super(context);
    }

    private void onOnlineClick(View v) {
        callback.onStatusSelected("online");
    }

    private void onBusyClick(View v) {
        callback.onStatusSelected("busy");
    }

    /**
     * The offline row reports "leave", not "offline".
     */
    private void onOfflineClick(View v) {
        callback.onStatusSelected("leave");
    }

    private void bindClickListeners() {
        onlineLayout.setOnClickListener(v -> onOnlineClick(v));
        busyLayout.setOnClickListener(v -> onBusyClick(v));
        offlineLayout.setOnClickListener(v -> onOfflineClick(v));
    }

    @Override
    public View onCreateContentView() {
        View inflate = createPopupById(R.layout.pop_chat_select_status);
        onlineLayout = inflate.findViewById(R.id.lin_online);
        busyLayout = inflate.findViewById(R.id.lin_busy);
        offlineLayout = inflate.findViewById(R.id.lin_offline);
        bindClickListeners();
        return inflate;
    }

    public void setCallback(SelectStatusCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives one of "online", "busy" or "leave", depending on which row was tapped.
     */
    public interface SelectStatusCallback {

        void onStatusSelected(String status);
    }
}
