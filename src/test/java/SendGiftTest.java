/*
 * Drives the gift dialog that the chat with PARTNER opens, and the buy-coins dialog behind it,
 * against the in-memory API server that Harness starts before each test with ME signed in and
 * holding 500 coins. openFromChat builds the chat activity and taps its gift button, openBuyCoins
 * goes from that dialog to the buy-coins dialog, and selectedTile reads which coin tile is
 * highlighted. Server calls answer on other threads, so checks that need a reply wait through
 * Harness.await, while checks made straight after a click test what the app decides on its own.
 * BillingService's paid answer is static and must be put back to false after use.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.dialog.GiftDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import billing.BillingService;

import bus.EventBusHelper;

import com.socialnetworksdm.sdmdating.R;

import config.BundleKeys;

import gift.GiftEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.jxmpp.jid.activity.SChatActivity;
import org.jxmpp.jid.dialog.BuyCoinsDialog;
import org.jxmpp.jid.dialog.SendGiftDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Harness;
import util.AccountPrefs;

public class SendGiftTest extends Harness {

    /**
     * The usercode the chat is opened with; a sent gift is expected to land on this user's charm
     * on the server.
     */
    private static final String PARTNER = "u1002";

    /** The gift dialog as the chat with PARTNER opens it: Gift4 selected. */
    private SendGiftDialog openFromChat() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the gift button is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SChatActivity.class).putExtra(BundleKeys.USER_CODE, PARTNER);
        SChatActivity chat = Robolectric.buildActivity(SChatActivity.class, intent).setup().get();
        // Harness.tap waits past the 300 ms window in which xUtils drops a repeated click, so the
        // tap counts even right after another click.
        tap(chat.findViewById(R.id.btnGift));
        // The cast fails the test with a ClassCastException if the tap left some other kind of
        // dialog as the latest one.
        return (SendGiftDialog) ShadowDialog.getLatestDialog();
    }

    private static BuyCoinsDialog openBuyCoins(SendGiftDialog send) {
        send.findViewById(R.id.tvBuy).performClick();
        // Idling the main looper runs what the click queued there, so the buy-coins dialog is
        // showing before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (BuyCoinsDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the index, 0 to 5, of the coin tile whose background was inflated from
     * bg_buy_selected, or -1 if none is; the assert inside fails as soon as a second selected tile
     * is met, so at most one may be highlighted. With only the sixth tile selected the result is
     * 5.
     */
    private static int selectedTile(Dialog buy) {
        int[] tiles = {R.id.clCoins1, R.id.clCoins2, R.id.clCoins3, R.id.clCoins4, R.id.clCoins5, R.id.clCoins6};
        int selected = -1;
        for (int i = 0; i < tiles.length; i++) {
            if (shadowOf(buy.findViewById(tiles[i]).getBackground()).getCreatedFromResId() == R.drawable.bg_buy_selected) {
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }

    @Test
    public void aSentGiftIsChargedSavedPostedAndShown() {
        GiftListener listener = new GiftListener();
        EventBusHelper.getDefault().register(listener);
        SendGiftDialog send = openFromChat();
        // The balance label shows the saved user's 500 coins with an x in front.
        assertEquals("x500", ((TextView) send.findViewById(R.id.tvCandyBalance)).getText().toString());

        send.findViewById(R.id.tvSendGift).performClick();
        // The send request answers on another thread, so the test waits for the dialog to close
        // rather than checking at once.
        await(() -> !send.isShowing());
        // 500 minus 30 for Gift4; both the user in memory and the one saved in AccountPrefs must
        // carry the new balance.
        assertEquals(470, App.getCurrentUser().getNcoins());
        assertEquals(470, AccountPrefs.getUser().getNcoins());
        assertEquals(1, listener.heard.size());
        // Exactly one GiftEvent reaches the bus, carrying gift type 4, the one the chat selects
        // when the dialog opens.
        assertEquals(4, listener.heard.get(0).getGiftType());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown instanceof GiftDialog);
        // The dialog shown after sending is titled with the gift's name.
        assertEquals("Chocolate", shadowOf(shown).getTitle().toString());
        // On the server the price leaves the sender's coins and is added to the sender's wealth,
        // which starts at 0, and to the partner's charm, 138 before the gift.
        assertEquals(470, server.user(ME).getIntValue("ncoins"));
        assertEquals(30, server.user(ME).getIntValue("wealth"));
        assertEquals(138 + 30, server.user(PARTNER).getIntValue("charm"));
    }

    @Test
    public void aBalanceShortOfThePriceOpensBuyCoins() {
        SendGiftDialog send = openFromChat();
        // clSendGift1 selects Gift1, which costs 1888 coins as StartTest checks, far over the 500
        // the user holds.
        send.findViewById(R.id.clSendGift1).performClick();
        send.findViewById(R.id.tvSendGift).performClick();
        // Checked right after the click with no wait, so the shortfall is found by the app before
        // any reply could arrive; the server's wealth still at 0 confirms nothing was charged.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyCoinsDialog);
        assertEquals(0, server.user(ME).getIntValue("wealth"));
    }

    @Test
    public void aFailedStatusShowsTheServersMessageAndKeepsTheDialog() {
        // Only the server's copy drops to 0: Harness saved the user with 500 before the test body
        // ran, so the app still sees enough coins and sends the request, which the server refuses
        // with COINS_NOT_ENOUGH.
        server.user(ME).put("ncoins", 0);
        SendGiftDialog send = openFromChat();
        send.findViewById(R.id.tvSendGift).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        // After a refused send the dialog stays open and the local balance stays at 500.
        assertTrue(send.isShowing());
        assertEquals(500, App.getCurrentUser().getNcoins());
    }

    @Test
    public void buyCoinsListsSixPricesSelectsTheSixthAndAnUnpaidPurchaseCreditsNothing() {
        SendGiftDialog send = openFromChat();
        BuyCoinsDialog buy = openBuyCoins(send);
        assertEquals("$0.99", ((TextView) buy.findViewById(R.id.tvNCoinsPrice1)).getText().toString());
        assertEquals("$99.99", ((TextView) buy.findViewById(R.id.tvNCoinsPrice6)).getText().toString());
        // With no choice made yet, the sixth tile, index 5, is the highlighted one.
        assertEquals(5, selectedTile(buy));
        buy.findViewById(R.id.clCoins2).performClick();
        // Clicking another tile moves the highlight; selectedTile also proves the sixth has lost
        // it.
        assertEquals(1, selectedTile(buy));

        // BillingService answers unpaid unless setAnswerPaid(true) was called, so the purchase
        // ends in a toast and no coins are credited on the server or locally.
        buy.findViewById(R.id.btnBuy).performClick();
        assertEquals("The purchase was not paid", ShadowToast.getTextOfLatestToast());
        assertEquals(500, server.user(ME).getIntValue("ncoins"));
        assertEquals(500, App.getCurrentUser().getNcoins());

        // A click on the root view closes the buy-coins dialog, and the gift dialog under it keeps
        // its balance shown.
        buy.findViewById(R.id.rlRoot).performClick();
        assertFalse(buy.isShowing());
        assertEquals(View.VISIBLE, send.findViewById(R.id.tvCandyBalance).getVisibility());
    }

    @Test
    public void aPaidPurchaseIsCheckedByTheServerAndCreditsTheCoins() {
        SendGiftDialog send = openFromChat();
        BuyCoinsDialog buy = openBuyCoins(send);
        // The paid answer is static; the finally puts it back so no later test sees purchases as
        // paid.
        BillingService.setAnswerPaid(true);
        try {
            buy.findViewById(R.id.btnBuy).performClick();
            // The dialog closes only once the purchase has gone through the server's order check
            // on another thread.
            await(() -> !buy.isShowing());
        } finally {
            BillingService.setAnswerPaid(false);
        }
        // 7700 is the 500 start plus what the server credits for the sku of the sixth tile, still
        // selected by default; the new balance must reach the prefs, the buy dialog's total and
        // the gift dialog's label.
        assertEquals(7700, server.user(ME).getIntValue("ncoins"));
        assertEquals(7700, AccountPrefs.getUser().getNcoins());
        assertEquals("7700", ((TextView) buy.findViewById(R.id.tvSumNCoins)).getText().toString());
        assertEquals("x7700", ((TextView) send.findViewById(R.id.tvCandyBalance)).getText().toString());
    }

    public static class GiftListener {
        final List<GiftEvent> heard = new ArrayList<>();

        @Subscribe
        public void on(GiftEvent event) {
            heard.add(event);
        }
    }
}
