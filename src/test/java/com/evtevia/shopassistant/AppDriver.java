package com.evtevia.shopassistant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.evtevia.shopassistant.module.chat.ChatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app under Robolectric against the stand-in server, as a user would. */
public class AppDriver {

    public ShopServer server;
    public Activity current;

    public AppDriver start() {
        server = ShopServer.start(0);
        System.setProperty("shopassistant.server", server.url());
        return this;
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Ends the run: destroys the screens, then clears the process-wide state a new process would not have. */
    public void stop() {
        idle();
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        ChatManager.getInstance().logout();
        Glide.tearDown();
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            try {
                Field f = ViewTarget.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, name.equals("tagId") ? null : false);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        System.clearProperty("shopassistant.server");
        if (server != null) server.stop();
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        current = c.get();
        idle();
        return c.get();
    }

    /** Leaves a screen as Back does once it is finished: it is paused, stopped and destroyed. */
    public void close(Activity activity) {
        for (ActivityController<?> c : started) {
            if (c.get() == activity) c.pause().stop().destroy();
        }
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity, then builds it as the system would and returns it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Class<T> expected) {
        Intent[] next = new Intent[1];
        waitUntil("start of " + expected.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                    next[0] = i;
                }
            }
            return next[0] != null;
        });
        return launch(expected, next[0]);
    }

    /** Hands the result that a finished activity set back to the activity that started it. */
    public void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        current = to;
        idle();
    }

    /** The lines the stand-in server logged that contain the text, e.g. the verify codes it "sent". */
    public String lastLog(String containing) {
        String found = null;
        synchronized (server.data) {
            for (String line : server.data.log) {
                if (line.contains(containing)) found = line;
            }
        }
        return found;
    }

    public Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public <V extends View> V view(int id) {
        V v = current.findViewById(id);
        if (v == null) throw new AssertionError("no view " + current.getResources().getResourceEntryName(id));
        return v;
    }

    public void type(int id, String text) {
        EditText e = view(id);
        e.setText(text);
    }

    public void click(int id) {
        View v = view(id);
        v.performClick();
        idle();
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Writes a picture of the current screen (and a dialog over it, if one shows) under target/screens. */
    public void shot(String name) {
        View root = current.getWindow().getDecorView();
        Dialog d = dialog();
        if (d != null && d.isShowing()) root = d.getWindow().getDecorView();
        int w = 720, h = 1280;
        if (d == null || !d.isShowing()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        } else {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        }
        root.layout(0, 0, w, Math.max(1, root.getMeasuredHeight()));
        Bitmap bmp = Bitmap.createBitmap(w, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
