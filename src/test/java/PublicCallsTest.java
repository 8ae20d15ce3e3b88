/*
 * Robolectric unit tests of shared helpers: the countdown on GenderTipsDialog, the tiered
 * ChainedLookup, type capture in TypeToken, the time buckets of DateFormatter, ApiUrls built from
 * the user's domain, misses in GiftCatalog and the stop listener of MusicPlayer. Each test stands
 * alone. The ApiUrls test loads a second copy of that class, so its load-time read sees the domain
 * that the test sets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.core.compat.app.App;
import android.os.Looper;
import android.widget.Button;

import app.config.ApiUrls;
import app.config.GiftCatalog;
import app.lookup.ChainedLookup;
import app.reflect.TypeToken;
import app.util.DateFormatter;
import app.util.MusicPlayer;

import com.socialnetworksdm.sdmdating.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.jxmpp.jid.dialog.GenderTipsDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testing.Harness;

public class PublicCallsTest extends Harness {

    @Test
    public void genderTipsCountDownThreeSecondsBeforeGotItCloses() {
        GenderTipsDialog tips = new GenderTipsDialog(Robolectric.buildActivity(Activity.class).setup().get());
        tips.show();
        Button gotIt = tips.findViewById(R.id.btnGotIt);
        // The dialog is not cancelable, so only its button closes it.
        assertFalse(shadowOf(tips).isCancelable());
        // Each step advances the main looper one second, and the label counts down 3, 2, 1 with
        // the button disabled throughout.
        for (String label : new String[]{"Got it (3s)", "Got it (2s)", "Got it (1s)"}) {
            assertEquals(label, gotIt.getText().toString());
            assertFalse(gotIt.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        // After three seconds the suffix is gone and the button is enabled.
        assertEquals("Got it", gotIt.getText().toString());
        assertTrue(gotIt.isEnabled());
        gotIt.performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void chainedLookupTakesTheFirstTierThatHasTheKey() {
        // Each row gives a key, its expected value and the first tier that holds it; resolve must
        // return both the value and that tier's name, and a key in no tier gives null.
        String[][] expected = {{"gift.count", "5", "primary"}, {"page.size", "15", "secondary"}, {"chat.port", "5222", "tertiary"},
                {"level.count", "4", "quaternary"}, {"locale", "en", "fallback"}};
        for (String[] e : expected) {
            assertEquals(e[1], ChainedLookup.resolve(e[0]).getValue());
            assertEquals(e[2], ChainedLookup.resolve(e[0]).getSource());
        }
        assertNull(ChainedLookup.resolve("missing"));
    }

    @Test
    public void typeTokenCapturesItsTypeArgumentAndRefusesOtherSubclasses() throws Exception {
        // An anonymous subclass captures the full generic type, and its raw type, text, equality
        // with a reflected type and hashCode are then checked.
        TypeToken<Map<String, List<Integer>>> captured = new TypeToken<Map<String, List<Integer>>>() {
        };
        assertEquals(Map.class, captured.getRawType());
        assertEquals("java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>", captured.toString());
        assertEquals(captured, TypeToken.fromType(getClass().getDeclaredMethod("mapField").getGenericReturnType()));
        assertEquals(captured.hashCode(), TypeToken.fromType(captured.getType()).hashCode());
        assertEquals(TypeToken.of(String.class), TypeToken.fromType(String.class));
        // A raw anonymous subclass has no type argument to read, so it must be refused.
        assertThrows(IllegalStateException.class, () -> new TypeToken() {
        });
        // An anonymous subclass of another subclass must be refused as well, with a message about
        // direct subclasses.
        class Direct<T> extends TypeToken<T> {
        }
        assertTrue(assertThrows(IllegalStateException.class, () -> new Direct<String>() {
        }).getMessage().contains("direct subclasses"));
    }

    /**
     * Exists only to supply the same generic type through its reflected return type.
     */
    private Map<String, List<Integer>> mapField() {
        return null;
    }

    /**
     * Builds the expected strings with SimpleDateFormat in the default locale and time zone.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    @Test
    public void dateFormatterBucketsTimesAroundNow() {
        Calendar day = Calendar.getInstance();
        long now = day.getTimeInMillis();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Halfway between midnight and now, so it always falls today and never after now.
        long today = day.getTimeInMillis() + (now - day.getTimeInMillis()) / 2;
        // One hour before midnight, so it falls in yesterday.
        long yesterday = day.getTimeInMillis() - 3600000;
        // Future times get the date only.
        long tomorrow = now + 86400000;
        // Midnight two days ago; thisYear decides whether the year is dropped, which on January 1
        // it is not, because that day falls in the previous year.
        day.add(Calendar.DAY_OF_MONTH, -2);
        long earlier = day.getTimeInMillis();
        boolean thisYear = day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        // About 400 days earlier, always in an earlier year, so both the full date and the time
        // show.
        long older = earlier - 400L * 86400000;

        // Zero formats as an empty string.
        assertEquals("", DateFormatter.formatFullTime(0));
        assertEquals(format("yyyy-MM-dd", tomorrow), DateFormatter.formatFullTime(tomorrow));
        assertEquals(format("HH:mm", today), DateFormatter.formatFullTime(today));
        assertEquals("Yesterday " + format("HH:mm", yesterday), DateFormatter.formatFullTime(yesterday));
        assertEquals(format(thisYear ? "M-d HH:mm" : "yyyy-MM-dd HH:mm", earlier), DateFormatter.formatFullTime(earlier));
        assertEquals(format("yyyy-MM-dd HH:mm", older), DateFormatter.formatFullTime(older));

        assertEquals(format("yyyy-MM-dd", tomorrow), DateFormatter.formatListTime(tomorrow));
        assertEquals(format("HH:mm", today), DateFormatter.formatListTime(today));
        // The list format drops the time for yesterday.
        assertEquals("Yesterday", DateFormatter.formatListTime(yesterday));
        assertEquals(format("yyyy-MM-dd HH:mm", older), DateFormatter.formatListTime(older));
    }

    @Test
    public void apiUrlsStartFromTheSignedInUsersDomain() throws Exception {
        // Sets the domain on the current user before the fresh copy of ApiUrls loads.
        App.getCurrentUser().RTDomain = "dating.example";
        ClassLoader app = ApiUrls.class.getClassLoader();
        // ApiUrls reads the user when its class loads: load it once more, alone.
        ClassLoader fresh = new ClassLoader(app) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only ApiUrls is defined again from its class bytes; every other class comes from
                // the parent loader, so the copy shares App and sees the domain.
                if (!name.equals(ApiUrls.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                try (InputStream in = app.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] code = in.readAllBytes();
                    return defineClass(name, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // Passing true runs the copy's static initializer now. The method is called by reflection
        // because the copy is a different type from the compiled ApiUrls.
        Class<?> urls = Class.forName(ApiUrls.class.getName(), true, fresh);
        assertEquals("https://www.dating.example/getmygift.do", urls.getMethod("getMyGiftUrl").invoke(null));
    }

    @Test
    public void giftCatalogMissesAreEmptyAndZero() {
        // 99 is outside the catalog, so the name is empty and the price is zero.
        assertEquals("", GiftCatalog.getGiftName(99));
        assertEquals(0, GiftCatalog.getGiftPrice(99));
    }

    @Test
    public void musicPlayerTellsTheStopWhenAnotherTrackStartsNotOnStop() throws Exception {
        // The track is an empty temp file, and ShadowMediaPlayer is given its media info so play
        // needs no real audio.
        File track = File.createTempFile("track", ".mp3");
        int[] stops = {0};
        MusicPlayer player = MusicPlayer.getInstance();
        player.setOnStopListener(() -> stops[0]++);
        try (FileInputStream first = new FileInputStream(track); FileInputStream second = new FileInputStream(track)) {
            // Each stream's descriptor is registered on its own, so both count as playable
            // 60-second sources with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getFD()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second.getFD()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            player.play(first);
            // The count is taken after the first play, because that play may itself notify the
            // listener.
            int atStart = stops[0];
            player.stop();
            // An explicit stop must not notify the listener.
            assertEquals(atStart, stops[0]);
            player.play(second);
            // Starting another track stops the first one and notifies the listener exactly once.
            assertEquals(atStart + 1, stops[0]);
        }
    }
}
