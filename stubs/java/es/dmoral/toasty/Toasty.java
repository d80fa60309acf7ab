/*
 * Stand-in for Toasty (es.dmoral.toasty), not the library: plain android.widget.Toasts; the typed ones get
 * a rounded background in the type's color (info color settable through Config). The icon flag is ignored.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Toast;

public final class Toasty {

    private static int successColor = Color.parseColor("#388E3C");
    private static int errorColor = Color.parseColor("#D50000");
    private static int infoColor = Color.parseColor("#3F51B5");

    private Toasty() {
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return colored(context, message, duration, successColor);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return colored(context, message, duration, errorColor);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return colored(context, message, duration, infoColor);
    }

    private static Toast colored(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        // On Android versions where makeText gives a text-only toast, getView returns null and the
        // toast keeps the plain system look, while Toasty always shows its own colored layout.
        if (view != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            background.setCornerRadius(24 * context.getResources().getDisplayMetrics().density);
            view.setBackground(background);
        }
        return toast;
    }

    public static final class Config {

        private int info = infoColor;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config setInfoColor(int color) {
            info = color;
            return this;
        }

        public void apply() {
            infoColor = info;
        }
    }
}
