/*
 * Removes the app's notification with the fixed id 1 through the system NotificationManager, using
 * a single shared instance.
 */
package app.util;

import android.app.NotificationManager;
import android.content.Context;
import android.core.compat.app.App;

public class NotificationHelper {

    private static NotificationHelper instance = new NotificationHelper();

    private final int notificationId = 1;

    public static NotificationHelper getInstance() {
        return instance;
    }

    public void cancelNotification() {
        //删除通知
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        // Only a notification posted with id 1 and no tag is removed; others stay.
        manager.cancel(notificationId);
    }

}
