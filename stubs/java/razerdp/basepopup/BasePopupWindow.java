/*
 * Stand-in for razerdp's BasePopup 2.x BasePopupWindow (razerdp.basepopup), not the library: wraps an
 * android.widget.PopupWindow around the view from onCreateContentView() (built in the constructor).
 * showPopupWindow() shows it over the activity at the popup gravity, showPopupWindow(id) drops it below
 * that view of the activity; outside taps and back dismiss it.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context context;
    private final PopupWindow popup;
    private int gravity = Gravity.CENTER;
    private int offsetY;
    private View anchor;

    public BasePopupWindow(Context context) {
        this(context, 0, 0, false);
    }

    /** width / height 0: taken from the content view's layout params. */
    public BasePopupWindow(Context context, int width, int height, boolean delayInit) {
        this.context = context;
        View content = onCreateContentView();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (width == 0) width = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (height == 0) height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        popup = new PopupWindow(content, width, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public Context getContext() {
        return context;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BasePopupWindow setWidth(int width) {
        popup.setWidth(width);
        if (popup.isShowing()) popup.update(width, -1);
        return this;
    }

    public BasePopupWindow setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        if (popup.isShowing() && anchor != null) popup.update(anchor, 0, offsetY, -1, -1);
        return this;
    }

    public void showPopupWindow() {
        anchor = null;
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, 0, offsetY);
    }

    public void showPopupWindow(int anchorViewResid) {
        anchor = ((Activity) context).findViewById(anchorViewResid);
        popup.showAsDropDown(anchor, 0, offsetY);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
