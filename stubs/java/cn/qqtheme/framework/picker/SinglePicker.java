/*
 * Stand-in for AndroidPicker's SinglePicker (cn.qqtheme.framework.picker), not the library: an
 * android.app.AlertDialog with a single-choice list of the items' toString(); the confirm button reports
 * the checked item to the OnItemPickListener. Of the wheel look settings only the cancel / submit colors
 * (buttons) and the divider color (list divider) are used; there is no title bar.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

public class SinglePicker<T> {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    private final List<T> items;
    private final AlertDialog dialog;
    private OnItemPickListener<T> listener;
    private int selectedIndex;
    private int cancelColor, submitColor, dividerColor;

    public SinglePicker(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public SinglePicker(Activity activity, List<T> items) {
        this.items = items;
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, 0, null)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int index = dialog.getListView().getCheckedItemPosition();
                        if (listener != null && index >= 0) listener.onItemPicked(index, SinglePicker.this.items.get(index));
                    }
                })
                .create();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    /**
     * This is ignored, and the list never wraps. In AndroidPicker, the wheel loops from the last
     * item to the first unless this is set to true.
     */
    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * This is ignored, and list items keep the dialog theme's colour. In AndroidPicker, these
     * colour the focused and the other wheel items.
     */
    public void setTextColor(int textColorFocus, int textColorNormal) {
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitColor = color;
    }

    public void setTitleTextColor(int color) {
    }

    public void setTopLineColor(int color) {
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * The selection, divider and button colours are applied only here, after show(), because the
     * dialog's list and buttons are usable only once it is shown.
     */
    public void show() {
        dialog.show();
        ListView list = dialog.getListView();
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            list.setItemChecked(selectedIndex, true);
            list.setSelection(selectedIndex);
        }
        if (dividerColor != 0) {
            list.setDivider(new ColorDrawable(dividerColor));
            list.setDividerHeight(1);
        }
        if (cancelColor != 0) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
        if (submitColor != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
    }
}
