/*
 * Robolectric tests of the own-profile tab and of another user's profile page against the harness
 * server. details opens a profile the way the main activity does: it captures the started intent
 * and builds the page. It then waits until the page has either loaded, with the gift icon visible,
 * or been refused, with a toast shown, and returns the window's root view for lookups by id. Tests
 * check the numbers and badges shown, where clicks lead, how gift events update counts, and the
 * about-me translation toggle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.PremiumActivity;
import android.core.compat.activity.UserProfileActivity;
import android.core.compat.activity.VerifyActivity;
import android.core.compat.app.App;
import android.core.compat.dialog.BlockDialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bus.EventBusHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.socialnetworksdm.sdmdating.R;

import config.BundleKeys;

import gift.GiftEvent;

import org.junit.Test;
import org.jxmpp.jid.activity.GiftUserActivity;
import org.jxmpp.jid.activity.MyGiftActivity;
import org.jxmpp.jid.dialog.SendGiftDialog;
import org.jxmpp.jid.fragment.SMyProfileFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testing.Harness;

public class ProfileTest extends Harness {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View myProfile(MainActivity main) {
        // Picks the profile fragment from the main activity's fragments and returns its view; get
        // fails the test if the fragment is absent.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SMyProfileFragment).findFirst().get().getView();
    }

    /** The profile page of userCode, opened as the app opens it, once its profile has loaded. */
    private static View details(String userCode) {
        return details(userCode, true);
    }

    /** loads false: once the server has refused the profile. */
    private static View details(String userCode, boolean loads) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the page with an empty display name and gender 2.
        main.openUserProfilePage(userCode, "", 2, true, -1, false);
        Intent page = shadowOf(main).getNextStartedActivity();
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, page).setup().get();
        // With loads true it waits for the gift icon; with loads false it waits for any toast,
        // which is taken as the server's refusal.
        await(() -> loads ? activity.findViewById(R.id.ivSendGift).getVisibility() == View.VISIBLE : ShadowToast.getTextOfLatestToast() != null);
        return activity.getWindow().getDecorView();
    }

    @Test
    public void myProfileShowsTheUserAsTheServerHoldsThemAndHidesBadgesClearedByMyGifts() {
        // Charm and wealth are set on the server before launch, so the tab must show the server's
        // values.
        server.user(ME).put("charm", 1234);
        server.user(ME).put("wealth", 56);
        // Badge counters: 7 shows as it is, 150 is capped to "99+", and 0 hides its badge.
        App.newGiftCount1 = 7;
        App.newGiftCount2 = 150;
        App.newGiftCount3 = 0;
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        View profile = myProfile(launcher.get());
        await(() -> text(profile, R.id.tvCharm).equals("Charm 1234"));
        assertEquals("Wealth 56", text(profile, R.id.tvWealth));
        assertEquals("4", text(profile, R.id.tvGiftNum1));
        assertEquals("3", text(profile, R.id.tvGiftNum2));
        assertEquals("7", text(profile, R.id.tvGiftNewNum1));
        assertEquals("99+", text(profile, R.id.tvGiftNewNum2));
        assertEquals(View.GONE, profile.findViewById(R.id.tvGiftNewNum3).getVisibility());
        assertEquals("Bob", text(profile, R.id.tvAdmirerName));
        assertEquals(" x 1888", text(profile, R.id.tvAdmirerGiftNumber));
        // The top admirer's avatar must load from the server's head image path for that user.
        assertTrue(((SimpleDraweeView) profile.findViewById(R.id.sdvAdmirer)).getController().toString().contains("uri=" + server.getBaseUrl() + "head/u1002"));
        assertEquals("Balance: 500", text(profile, R.id.tvCandyBalance));

        // Tapping the first gift icon opens my gifts, and the main activity is paused and stopped
        // as it would be behind the new screen.
        tap(profile.findViewById(R.id.ivGift1));
        launcher.pause().stop();
        // The captured intent is built into MyGiftActivity, whose load clears the counters.
        Robolectric.buildActivity(MyGiftActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        await(() -> App.newGiftCount1 == 0);
        // Coming back to the tab must hide both new-gift badges that my gifts cleared.
        launcher.restart().resume();
        await(() -> profile.findViewById(R.id.tvGiftNewNum1).getVisibility() == View.GONE && profile.findViewById(R.id.tvGiftNewNum2).getVisibility() == View.GONE);
    }

    @Test
    public void myProfileClicksReachTheirScreens() {
        View profile = myProfile(Robolectric.buildActivity(MainActivity.class).setup().get());
        tap(profile.findViewById(R.id.tvMoreTop));
        // The intent each tap starts is read from the application shadow in order.
        Intent senders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GiftUserActivity.class.getName(), senders.getComponent().getClassName());
        // The senders screen is opened for the signed-in user.
        assertEquals(ME, senders.getStringExtra(BundleKeys.USER_CODE));
        tap(profile.findViewById(R.id.llVerify));
        assertEquals(VerifyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        tap(profile.findViewById(R.id.pvpUpgrade));
        assertEquals(PremiumActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsLoadTheProfileAndAGiftRaisesCountAndCharm() {
        View page = details(ME);
        assertEquals("4", text(page, R.id.tvGiftNum1));
        assertEquals("3", text(page, R.id.tvGiftNum5));
        assertEquals("Bob", text(page, R.id.tvAdmirerName));
        assertEquals(" x 1888", text(page, R.id.tvAdmirerGiftNumber));
        LinearLayout lines = page.findViewById(R.id.llDetails);
        // Ten detail rows fill the container; the first and last are checked by their text.
        assertEquals(10, lines.getChildCount());
        assertEquals("Friendship", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("Straight", ((TextView) lines.getChildAt(9)).getText().toString());

        // Posting a type-5 gift event raises that gift's count from 3 to 4 and sets charm to 10,
        // checked right after posting with no wait.
        EventBusHelper.getDefault().post(new GiftEvent(5));
        assertEquals("4", text(page, R.id.tvGiftNum5));
        assertEquals("Charm 10", text(page, R.id.tvCharm));
    }

    @Test
    public void withoutItsProfileThePageStillOffersAGiftAndReportAndTakesAGiftEvent() {
        // The server holds no profile for u9999, so the page is built without profile data.
        View page = details("u9999", false);
        // Even without a profile, the admirer name still opens the send-gift dialog.
        tap(page.findViewById(R.id.tvAdmirerName));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SendGiftDialog);
        tap(page.findViewById(R.id.tvReport));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BlockDialog);
        EventBusHelper.getDefault().post(new GiftEvent(5));
        // EventBus logs "Could not dispatch" when a subscriber throws, and no such log may appear
        // here.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.msg.startsWith("Could not dispatch")));
    }

    @Test
    public void aGiftIconOpensSendGiftWithThatType() {
        View page = details("u1002");
        // With no admirer, the name slot shows a prompt.
        assertEquals("Be the top admirer", text(page, R.id.tvAdmirerName));
        tap(page.findViewById(R.id.ivGift2));
        SendGiftDialog send = (SendGiftDialog) ShadowDialog.getLatestDialog();
        // Tapping gift 2 preselects it: its background is highlighted, and gift 4, preselected
        // when the dialog is opened from the chat, is not.
        assertEquals(R.drawable.bg_line_theme_one, shadowOf(send.findViewById(R.id.clSendGift2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_null, shadowOf(send.findViewById(R.id.clSendGift4).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aboutMeTogglesItsTranslation() {
        View page = details("u1002");
        // The first tap shows the translation area together with svsTranslate.
        tap(page.findViewById(R.id.tvAboutme));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlTranslate).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.svsTranslate).getVisibility());
        // Running the queued main-looper work completes the translation, which hides svsTranslate.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hi, I am Bob.", text(page, R.id.tvAboutmeTranslate));
        assertEquals(View.GONE, page.findViewById(R.id.svsTranslate).getVisibility());
        // A second tap hides the area again.
        tap(page.findViewById(R.id.tvAboutme));
        assertEquals(View.GONE, page.findViewById(R.id.rlTranslate).getVisibility());
    }
}
