/*
 * Stand-in for AndroidUtilCode (com.blankj.utilcode.util), not the library: on an uncaught exception writes the
 * stack trace to crash_<time>.txt in the given folder, tells the listener, then passes the exception on
 * to the handler that was installed before.
 */
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashUtils {

    public interface OnCrashListener {
        void onCrash(String crashInfo, Throwable e);
    }

    private CrashUtils() {
    }

    public static void init(File crashDir, OnCrashListener listener) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            StringWriter info = new StringWriter();
            info.append("Crash time: ").append(String.valueOf(new java.util.Date())).append("\n");
            e.printStackTrace(new PrintWriter(info));
            crashDir.mkdirs();
            try (FileWriter out = new FileWriter(new File(crashDir, "crash_" + System.currentTimeMillis() + ".txt"))) {
                out.write(info.toString());
            } catch (IOException ignored) {
                // the crash is still reported below
            }
            if (listener != null) {
                listener.onCrash(info.toString(), e);
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
