/*
 * Holds connection settings as static fields filled once at class load: the host, taken from the
 * current user's RT domain when a user with session id and domain is present and a fixed default
 * otherwise, plus a port and two integer tables.
 */
package app.config;

import android.core.compat.app.App;
import android.text.TextUtils;

public class ConnectionConfig {

    public static String host = "";
    public static int[] attemptCounts;
    public static int[] retryDelays;
    public static int port;

    static {

        if (App.getCurrentUser() != null && !TextUtils.isEmpty(App.getCurrentUser().getSessionid()) && !TextUtils.isEmpty(App.getCurrentUser().getRTDomain())) {
            host = App.getCurrentUser().getRTDomain();
        } else {
            host = "chat.example";
        }
        port = 5222;
        attemptCounts = new int[] { 1, 3, 6, 12 };
        retryDelays = new int[] { 10, 110, 360, 1500, 3600, 6666 };

    }
}
