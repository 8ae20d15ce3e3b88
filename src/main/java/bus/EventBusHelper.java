/*
 * Every caller gets the single EventBus held by the App instance, so posts and subscriptions meet
 * on it.
 */
package bus;

import android.core.compat.app.App;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static EventBus getDefault() {
        return App.getInstance().getEventBus();
    }
}
