/* Stand-in for AndroidUtilCode (com.blankj.utilcode.util), not the library: logs through android.util.Log under the global tag; the head and border switches are accepted but ignored. */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    /** Logs the contents joined by spaces at error level. */
    public static void e(Object... contents) {
        StringBuilder message = new StringBuilder();
        for (Object content : contents) {
            message.append(message.length() == 0 ? "" : " ").append(content);
        }
        Log.e(CONFIG.globalTag, message.toString());
    }

    public static final class Config {

        private String globalTag = "LogUtils";

        private Config() {
        }

        public Config setGlobalTag(String tag) {
            globalTag = tag == null || tag.isEmpty() ? "LogUtils" : tag;
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            return this;
        }
    }
}
