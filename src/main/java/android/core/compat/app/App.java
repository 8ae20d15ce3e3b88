/*
 * Application that starts xUtils and Fresco, then keeps the signed-in user in a static field
 * loaded from AccountPrefs. getCurrentUser reloads the user lazily while none is held, and callers
 * that change the user call saveUser to write it back. The new-gift counters are plain static
 * fields with no synchronisation.
 */
package android.core.compat.app;

import android.Manifest;
import android.app.Application;
import android.core.compat.bean.UserBasicBean;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

import util.AccountPrefs;

/**
 * The application: the signed-in user, kept through AccountPrefs, and the new-gift counters.
 */
public class App extends Application {

    private static App instance;
    private static UserBasicBean user;

    /**
     * Gifts of type 1 to 5 that arrived over chat since the gift list last loaded.
     */
    public static int newGiftCount1;
    public static int newGiftCount2;
    public static int newGiftCount3;
    public static int newGiftCount4;
    public static int newGiftCount5;

    private final EventBus eventBus = new EventBus();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of start-up, because getCurrentUser only reads AccountPrefs once an
        // instance exists.
        instance = this;
        x.Ext.init(this);
        // Fresco is set to keep its image memory in buffer chunks.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        user = AccountPrefs.getUser();
    }

    public static App getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * The signed-in user, read from AccountPrefs while none is held; null when nobody signed in.
     */
    public static UserBasicBean getCurrentUser() {
        // Before onCreate has run there is no instance, so this returns null without touching
        // AccountPrefs.
        if (user == null && instance != null) {
            user = AccountPrefs.getUser();
        }
        return user;
    }

    public static void saveUser() {
        // Writes whatever user is held at this moment, as it is.
        AccountPrefs.saveUser(user);
    }

    /**
     * Only fine location is requested.
     */
    public String[] getRequestPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }
}
