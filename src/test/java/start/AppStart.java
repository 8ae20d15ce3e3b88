/*
 * Waits until the first board shows a name, then keeps the main looper running two more seconds of
 * wall-clock time so images and late replies settle, before printing every visible non-empty text
 * in the window and drawing the whole decor view into a bitmap. Native graphics mode makes that
 * drawing produce real pixels, and the PNG path is relative to the working directory.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.core.compat.activity.MainActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.socialnetworksdm.sdmdating.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testing.Harness;

/**
 * The README's start: launches the launcher through the manifest and SDMApp, prints the texts of
 * its first screen and saves it as target/start-screen.png. Not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends Harness {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // findViewById returns the first tvTopUsernameOne in the view tree; it gains text once a
        // board's reply has been bound.
        await(() -> ((TextView) main.findViewById(R.id.tvTopUsernameOne)).length() > 0);
        long settled = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > settled);
        View screen = main.getWindow().getDecorView();
        System.out.println("First screen of " + main.getClass().getName() + ":");
        print(screen);
        // The bitmap takes the decor view's laid-out size; drawing twice onto it replaces the
        // still-fading first frame.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Images fade in from their first draw: draw again once the fade is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target folder, so it must exist when this runs.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /**
     * Walks the view tree depth first in child order, printing each TextView that has text and
     * some part visible on screen; buttons are TextViews, so their labels print too.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
