/*
 * Robolectric tests of the chat screen against a live chat server. Before each test a partner
 * account signs in through its own Smack connection and the app's main activity is built; each
 * test then opens a chat with the partner the way the app does. partnerSends pushes text from the
 * partner until it shows in the chat view, and partnerReceived collects what the partner gets,
 * which tests poll with await. Gifts, blocking from the profile page and the pages of the
 * connections tab are covered too.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.UserProfileActivity;
import android.core.compat.app.App;
import android.core.compat.fragment.LikeFragment;
import android.core.compat.im.fragment.MessageFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.socialnetworksdm.sdmdating.R;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jxmpp.jid.activity.SChatActivity;
import org.jxmpp.jid.dialog.SendGiftDialog;
import org.jxmpp.jid.fragment.SConnectionFragment;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testing.Harness;

/**
 * The partner u1002 chats through its own Smack client with the chat server that .ci/run starts.
 */
public class ChatTest extends Harness {

    private static final String PARTNER = "u1002";

    private XMPPTCPConnection partner;
    /**
     * Copy-on-write because the Smack listener adds bodies from its own thread while the test
     * thread reads them.
     */
    private final List<String> partnerReceived = new CopyOnWriteArrayList<>();
    private MainActivity main;

    @Before
    public void partnerSignsIn() throws Exception {
        // Plain TCP to loopback on the harness chat port, with security disabled and the partner's
        // fixed credentials.
        partner = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
                .setHostAddress(InetAddress.getLoopbackAddress()).setPort(CHAT_PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(PARTNER, "s1002").build());
        partner.connect().login();
        // Records every body the partner receives, so tests can await a specific one.
        ChatManager.getInstanceFor(partner).addIncomingListener((from, message, chat) -> partnerReceived.add(message.getBody()));
        // A fresh main activity for each test, built once the partner is online.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void partnerSignsOut() {
        partner.disconnect();
    }

    private SChatActivity openChat() {
        // Passes the partner's code, display name and gender 1 as the app would, then builds the
        // chat from the intent that main started.
        main.openChat(main, PARTNER, "Bob", 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SChatActivity.class, intent).setup().get();
    }

    /** Sends body from the partner to me until it has arrived, as I may still be signing in. */
    private void partnerSends(String body, TextView messages) {
        // A one-element array lets the lambda move the next resend time, and 0 makes the first
        // poll send at once.
        long[] next = {0};
        await(() -> {
            if (messages.getText().toString().contains(body)) {
                return true;
            }
            // Resends at most once a second until the text appears, so a message lost while the
            // app is still signing in is repeated.
            if (System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + 1000;
                try {
                    ChatManager.getInstanceFor(partner).chatWith(JidCreate.entityBareFrom(ME + "@localhost")).send(body);
                } catch (Exception e) {
                    // A send failure fails the test at once instead of being retried.
                    throw new AssertionError(e);
                }
            }
            return false;
        });
    }

    @Test
    public void aChatOpenedForThePartnerShowsWhatThePartnerSends() {
        SChatActivity chat = openChat();
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        partnerSends("hello from Bob", chat.findViewById(R.id.tvMessages));
        // Incoming lines are shown as the sender usercode, a colon, then the body.
        assertTrue(((TextView) chat.findViewById(R.id.tvMessages)).getText().toString().contains("u1002: hello from Bob"));
    }

    @Test
    public void theGiftButtonSendsAGiftThatThePartnerReceivesAndAGiftReceivedIsCounted() {
        SChatActivity chat = openChat();
        tap(chat.findViewById(R.id.btnGift));
        SendGiftDialog send = (SendGiftDialog) ShadowDialog.getLatestDialog();
        // The dialog opened from the chat preselects gift 4, which shows as its highlighted
        // background.
        assertEquals(R.drawable.bg_line_theme_one, shadowOf(send.findViewById(R.id.clSendGift4).getBackground()).getCreatedFromResId());
        send.findViewById(R.id.tvSendGift).performClick();
        // The gift goes out as the marker plus type 4, and the sender's own view logs it under
        // "me".
        await(() -> partnerReceived.contains("[gift]4"));
        assertTrue(((TextView) chat.findViewById(R.id.tvMessages)).getText().toString().endsWith("me: [gift]4"));

        // Receiving a type-3 gift body must raise the app-wide counter for that type.
        int before = App.newGiftCount3;
        partnerSends("[gift]3", chat.findViewById(R.id.tvMessages));
        assertTrue(App.newGiftCount3 > before);
    }

    @Test
    public void aTypedMessageReachesThePartnerAndAnEmptyOneIsNotSent() {
        SChatActivity chat = openChat();
        TextView messages = chat.findViewById(R.id.tvMessages);
        partnerSends("are you there?", messages);
        EditText field = chat.findViewById(R.id.etMessage);
        // Whitespace-only text must not be sent; the later endsWith check shows that no line was
        // added for it.
        field.setText("   ");
        tap(chat.findViewById(R.id.btnSend));
        field.setText(" hello Bob ");
        tap(chat.findViewById(R.id.btnSend));
        // The sent text is trimmed and the input field is cleared.
        assertTrue(messages.getText().toString().endsWith("u1002: are you there?\nme: hello Bob"));
        assertEquals("", field.getText().toString());
        await(() -> partnerReceived.contains("hello Bob"));
    }

    @Test
    public void blockingThePartnerFromTheirProfileShowsInTheOpenChat() {
        SChatActivity chat = openChat();
        // Opens the partner's profile while the chat activity is still alive, so the block has to
        // reach the chat that is already open.
        main.openUserProfilePage(PARTNER, "Bob", 1, true, -1, false);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A visible gift icon marks the profile as loaded.
        await(() -> profile.findViewById(R.id.ivSendGift).getVisibility() == View.VISIBLE);
        tap(profile.findViewById(R.id.tvReport));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> chat.findViewById(R.id.tvBlocked).getVisibility() == View.VISIBLE);
        assertFalse(chat.findViewById(R.id.btnGift).isEnabled());
        // The server's block list confirms that the block was sent, not only shown.
        assertTrue(server.blocked(ME).contains(PARTNER));
    }

    @Test
    public void theConnectionsTabShowsItsTwoPages() {
        // Finds the connections tab among the main activity's fragments, and get fails the test if
        // it is absent.
        Fragment tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SConnectionFragment).findFirst().get();
        ViewPager pages = tab.getView().findViewById(R.id.vpConnection);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("Messages", pages.getAdapter().getPageTitle(0));
        assertEquals("Likes", pages.getAdapter().getPageTitle(1));
        // instantiateItem checks the fragment type behind each page title.
        assertTrue(pages.getAdapter().instantiateItem(pages, 0) instanceof MessageFragment);
        assertTrue(pages.getAdapter().instantiateItem(pages, 1) instanceof LikeFragment);
    }
}
