/*
 * Tests the charm and wealth boards inside TopFragment on MainActivity, each a page of
 * TopFragment's own pager filled from the in-memory API server. launch optionally grants location
 * permission first, since without it the app asks for the permission instead of loading;
 * boardFragment and board find a page's fragment and its view. Replies arrive on other threads, so
 * tests wait with Harness.await, and where a test must show that nothing happens, waitOneSecond
 * keeps the looper running for a second before checking. A sessionid of "gone" matches no user on
 * the server, so any request made after setting it ends in a session-expired toast.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.UserProfileActivity;
import android.core.compat.app.App;
import android.core.compat.dialog.PermissionRequestDialog;
import android.core.compat.dialog.UploadPhotoDialog;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bus.EventBusHelper;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socialnetworksdm.sdmdating.R;

import config.BundleKeys;

import event.RefreshEvent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.jxmpp.jid.fragment.TopFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Harness;
import util.AccountPrefs;

public class TopBoardTest extends Harness {

    private static MainActivity launch(boolean permitted) {
        if (permitted) {
            // Granted before setup, because the permission is checked as the activity starts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Page 0 is the charm board, page 1 the wealth board. */
    private static Fragment boardFragment(MainActivity main, int page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopFragment) {
                // FragmentPagerAdapter tags each page fragment "android:switcher:" + pager id +
                // ":" + position, so a board is found by that tag; the result is null if the pager
                // has not created that page yet.
                return fragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpContent + ":" + page);
            }
        }
        // Reached only when MainActivity holds no TopFragment at all.
        throw new AssertionError("no TopFragment");
    }

    private static View board(MainActivity main, int page) {
        return boardFragment(main, page).getView();
    }

    /**
     * A condition on the wall clock alone makes await run the main looper in 20 ms steps for about
     * a second, giving any unwanted request time to show.
     */
    private static void waitOneSecond() {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    private static String text(View board, int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    @Test
    public void bothBoardsShowTheTopThreeInTheHeaderAndTheRestInTheList() {
        MainActivity main = launch(true);
        View charm = board(main, 0);
        View wealth = board(main, 1);
        // The two boards load independently, so the test waits until each has its first place
        // filled.
        await(() -> text(charm, R.id.tvTopUsernameOne).length() > 0 && text(wealth, R.id.tvTopUsernameOne).length() > 0);
        assertEquals("Mallory", text(charm, R.id.tvTopUsernameOne));
        // The first place shows that user's charm; on the wealth board the same field shows
        // wealth.
        assertEquals("1380", text(charm, R.id.tvTopOne));
        assertEquals("Judy", text(charm, R.id.tvTopUsernameTwo));
        assertEquals("Walter", text(charm, R.id.tvTopUsernameThree));
        assertEquals("2332", text(wealth, R.id.tvTopOne));
        XRecyclerView list = charm.findViewById(R.id.dataXRV);
        // The server pages 15 rows: the first three fill the header and the other 12 the list,
        // whose adapter counts one item more than its rows.
        assertEquals(1 + 12, list.getAdapter().getItemCount());

        // Clicking the first place opens that user's profile with its usercode in the USER_CODE
        // extra.
        charm.findViewById(R.id.llTopOne).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1011", profile.getStringExtra(BundleKeys.USER_CODE));

        // Scrolling to the last row loads the next page; the server's second page holds only 5
        // rows, so the list grows from 12 to 17.
        list.scrollToPosition(12);
        await(() -> list.getAdapter().getItemCount() == 1 + 17);
        // The short second page ends paging: showing the last row again asks for nothing.
        waitOneSecond();
        // With a session the server doesn't know, a further page request would raise the
        // session-expired toast, so no toast at the end means no request was made.
        App.getCurrentUser().sessionid = "gone";
        list.scrollToPosition(17);
        // Rebinding the rows shows the last one again, which would ask for a page if paging had
        // not ended.
        list.getAdapter().notifyDataSetChanged();
        waitOneSecond();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshEventOfTypeZeroReloadsTheBoardOthersDoNot() {
        MainActivity main = launch(true);
        await(() -> text(board(main, 0), R.id.tvTopUsernameOne).length() > 0);
        // A board whose view is built again loads from its first page and still hears events.
        Fragment charmBoard = boardFragment(main, 0);
        // Detaching and attaching destroys the board's view and builds it again, so it must load
        // its first page anew into the new view.
        charmBoard.getFragmentManager().beginTransaction().detach(charmBoard).commitNow();
        charmBoard.getFragmentManager().beginTransaction().attach(charmBoard).commitNow();
        // Looked up after the attach, since the earlier view is no longer the one shown.
        View charm = board(main, 0);
        await(() -> text(charm, R.id.tvTopUsernameOne).equals("Mallory"));
        // Gives u1020, shown third before, a charm that puts it first, so a reload becomes visible
        // in the header.
        server.user("u1020").put("charm", 99999);

        EventBusHelper.getDefault().post(new RefreshEvent(1));
        // A RefreshEvent of type 1 must be ignored: a second later the header is unchanged.
        waitOneSecond();
        assertEquals("Mallory", text(charm, R.id.tvTopUsernameOne));

        EventBusHelper.getDefault().post(new RefreshEvent(0));
        // Type 0 reloads the board: the first place now shows u1020's name with 99999.
        await(() -> text(charm, R.id.tvTopUsernameOne).equals("Walter") && text(charm, R.id.tvTopOne).equals("99999"));
    }

    @Test
    public void refusedPermissionsShowTheErrorViewAndItsRetryAsksAgain() {
        // Launching without the permission shows the permission dialog instead of loading.
        View wealth = board(launch(false), 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask instanceof PermissionRequestDialog);
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Refusing with the negative button leaves the wealth board showing its error view once
        // the looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(wealth.findViewById(R.id.vNetError));

        // With the permission granted now, a click on the error view asks again and this time the
        // board loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wealth.findViewById(R.id.vNetError).performClick();
        await(() -> text(wealth, R.id.tvTopOne).equals("2332"));
    }

    @Test
    public void aRefusedHeadImageAsksForAnUploadThatThenLoadsTheBoard() throws Exception {
        // A head image state of 3 with a new image pending, set on the current user before launch,
        // makes the app ask for an upload and hold the board back, so its first place stays empty.
        App.getCurrentUser().newheadimg = "head/new";
        App.getCurrentUser().headimgstate = 3;
        MainActivity main = launch(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(upload instanceof UploadPhotoDialog);
        View charm = board(main, 0);
        assertEquals("", text(charm, R.id.tvTopUsernameOne));

        // The positive button starts an activity for a result; the test answers it with a file URI
        // as the picked image.
        upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        File photo = File.createTempFile("photo", ".png");
        // Three bytes suffice: the server refuses only an empty upload.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Once the upload succeeds the board loads, the head image state is 1 in memory and in
        // AccountPrefs, and the upload dialog has closed.
        await(() -> text(charm, R.id.tvTopUsernameOne).length() > 0);
        assertEquals(1, App.getCurrentUser().headimgstate);
        assertEquals(1, AccountPrefs.getUser().headimgstate);
        assertFalse(upload.isShowing());
    }

    @Test
    public void withoutAHeadImageTheServerAsksForAnUpload() {
        // An empty headimage on the server makes the board request answer NEED_UPLOAD_PHOTO, which
        // the app turns into the upload dialog.
        server.user(ME).put("headimage", "");
        launch(true);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof UploadPhotoDialog);
    }

    @Test
    public void anExpiredSessionIsToldToTheUser() {
        // No server user has this sessionid, so the first request answers SESSION_EXPIRED and the
        // app shows the session_expired string as a toast.
        App.getCurrentUser().sessionid = "gone";
        launch(true);
        await(() -> RuntimeEnvironment.getApplication().getString(R.string.session_expired).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPullThatStartsOnARowRefreshesTheBoard() {
        View charm = board(launch(true), 0);
        await(() -> text(charm, R.id.tvTopUsernameOne).length() > 0);
        // Raising u1020's charm shows whether the pull reloaded the board.
        server.user("u1020").put("charm", 99999);
        XRecyclerView list = charm.findViewById(R.id.dataXRV);
        // The pull starts 10 px below the top of the list's second child, so the gesture begins on
        // a row.
        View row = list.getChildAt(1);
        float y = row.getTop() + 10;
        // Down, two moves and up, each 100 px lower than the one before: from the row's top + 10
        // to its top + 310, a downward drag of 300 px.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, y, 0));
            y += 100;
        }
        await(() -> text(charm, R.id.tvTopOne).equals("99999"));
    }

    @Test
    public void aRecreatedLauncherStillSwitchesTheBoards() {
        // recreate() destroys the activity and builds it again from its saved state; the tabs must
        // still drive the board pager afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LinearLayout tabs = main.findViewById(R.id.llTabs);
        assertEquals("Wealth", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // The board's parent is TopFragment's pager, whose current item must follow the tab click.
        assertEquals(1, ((ViewPager) board(main, 1).getParent()).getCurrentItem());
    }
}
