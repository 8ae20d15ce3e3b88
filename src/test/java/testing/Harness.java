/*
 * Gives each test a fresh API server and a signed-in user: before each test it starts ApiServer on
 * a free port from its seed, points ApiUrls and ConnectionConfig at it and at the chat port, and
 * saves ME through AccountPrefs; after each test the server stops, so one test's changes to users
 * never reach the next. tap and await are the shared ways to click views and to wait for replies
 * that arrive off the main thread.
 */
package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.core.compat.bean.UserBasicBean;
import android.os.Looper;
import android.view.View;

import apistub.ApiServer;

import app.config.ApiUrls;
import app.config.ConnectionConfig;

import com.alibaba.fastjson.JSON;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.AccountPrefs;

/**
 * Starts the API replacement, points the app at it and at the chat server that .ci/run starts,
 * and saves the seed's first user as signed in, as a previous sign-in would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    public static final int CHAT_PORT = 5299;
    public static final String ME = "u1001";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is why the base URL is read back from the
        // server.
        server = ApiServer.start(0);
        ApiUrls.baseUrl = server.getBaseUrl();
        ConnectionConfig.host = "localhost";
        ConnectionConfig.port = CHAT_PORT;
        // The saved user is a copy of the server's record with its sessionid, so the app's
        // requests are recognised as ME.
        AccountPrefs.saveUser(JSON.parseObject(server.user(ME).toJSONString(), UserBasicBean.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Clicks a view whose handler xUtils binds: xUtils drops a click that comes within 300 ms of
     * the one before.
     */
    public static void tap(View view) {
        try {
            // 310 ms clears xUtils' 300 ms window with a small margin.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /**
     * Runs the main looper, 20 ms of its clock a step, until done holds; requests answer on
     * other threads.
     */
    public static void await(BooleanSupplier done) {
        // Gives up after 15 s of wall-clock time by failing the test.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idleFor advances the looper's clock 20 ms and runs what falls due; the real sleep
            // below gives the server and request threads time between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
