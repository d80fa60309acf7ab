/*
 * Stand-in setting, not part of the app: points the app's requests for its shop hosts at the
 * stand-in server of stubs/server. Read from the system property "shopassistant.server"
 * (for example http://127.0.0.1:8600); when it is not set every URL stays as it is.
 */
package stub;

public final class HostSetting {

    private static final String[] HOSTS = {"https://shop.example", "https://mall-server.example"};

    private HostSetting() {
    }

    /** Returns url with a shop host replaced by the configured server, or url unchanged. */
    public static String rewrite(String url) {
        String server = System.getProperty("shopassistant.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        for (String host : HOSTS) {
            if (url.startsWith(host) && (url.length() == host.length() || "/?:".indexOf(url.charAt(host.length())) >= 0)) {
                return server + url.substring(host.length());
            }
        }
        return url;
    }
}
