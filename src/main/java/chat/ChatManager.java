/*
 * State shared by all handles is kept in static fields: one connection, a sign-in flag, and a map
 * from partner usercode to message lines. login signs in on the worker thread. Incoming messages
 * are passed to the main thread, where arrived stores them, counts gifts and posts
 * PushMessageEvent. get returns light handles that read and append to the shared map. send uses
 * connection, so login must have succeeded first.
 */
package chat;

import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.os.Handler;
import android.os.Looper;

import app.config.ConnectionConfig;

import bus.EventBusHelper;

import event.IMLoginEvent;
import event.PushMessageEvent;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import message.GiftMessageImpl;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;
import org.xutils.common.util.LogUtil;

/**
 * The signed-in user's chat over XMPP to ConnectionConfig.host and port, signed in with the
 * user's usercode and session id. Network work runs on one worker thread; what arrives is handed
 * to the main thread.
 */
public class ChatManager {

    /**
     * With a single thread, a send queued after login runs only once that sign-in attempt has
     * ended.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Map<String, List<String>> conversations = new HashMap<>();
    private static XMPPTCPConnection connection;
    /**
     * True from the start of a sign-in. Only a failure clears it, so after success every later
     * login call returns at once.
     */
    private static boolean signingIn;

    private final String userCode;

    private ChatManager(String userCode) {
        this.userCode = userCode;
    }

    public static ChatManager get(String userCode) {
        // A new handle on each call; since the state is static, handles for the same userCode see
        // the same list.
        return new ChatManager(userCode);
    }

    /**
     * Connects and signs in the signed-in user once; IMLoginEvent tells when that is done. After a
     * failure the next call tries again.
     */
    public static synchronized void login() {
        UserBasicBean user = App.getCurrentUser();
        if (user == null || signingIn) {
            return;
        }
        signingIn = true;
        worker.execute(() -> {
            try {
                XMPPTCPConnection conn = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                        .setXmppDomain(ConnectionConfig.host)
                        .setHostAddress(InetAddress.getByName(ConnectionConfig.host))
                        .setPort(ConnectionConfig.port)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .setUsernameAndPassword(user.getUsercode(), user.getSessionid())
                        .build());
                // connect must come before login. Both calls block, which is why they run on the
                // worker.
                conn.connect().login();
                // The sender's local part is the map key; send addresses partners as
                // userCode@host, so both directions land in the same conversation.
                org.jivesoftware.smack.chat2.ChatManager.getInstanceFor(conn).addIncomingListener((from, message, chat) ->
                        onMain(() -> arrived(from.getLocalpart().toString(), message.getBody())));
                // Assigned only after sign-in and listener setup succeed; a failed attempt leaves
                // the field unchanged.
                connection = conn;
                onMain(() -> EventBusHelper.getDefault().post(new IMLoginEvent()));
            } catch (Exception e) {
                LogUtil.e("chat login failed: " + e);
                // Cleared under the same class lock login holds, so the next login call sees the
                // flag cleared and tries again.
                synchronized (ChatManager.class) {
                    signingIn = false;
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void arrived(String from, String body) {
        conversation(from).add(from + ": " + body);
        // A gift type from 1 to 5 adds one to the matching App counter; any other value counts
        // nothing.
        switch (GiftMessageImpl.giftType(body)) {
            case 1:
                App.newGiftCount1++;
                break;
            case 2:
                App.newGiftCount2++;
                break;
            case 3:
                App.newGiftCount3++;
                break;
            case 4:
                App.newGiftCount4++;
                break;
            case 5:
                App.newGiftCount5++;
                break;
        }
        EventBusHelper.getDefault().post(new PushMessageEvent(from, body));
    }

    private static List<String> conversation(String userCode) {
        // The list is created on first use, so an unknown partner gives an empty conversation,
        // never null.
        return conversations.computeIfAbsent(userCode, code -> new ArrayList<>());
    }

    /**
     * The messages with this user, oldest first.
     */
    public List<String> getMessages() {
        // A read-only view of the live list: later lines show up in it, but callers cannot modify
        // it.
        return Collections.unmodifiableList(conversation(userCode));
    }

    public void send(String body) {
        // The line is stored before sending and stays there if sending fails; a failure is only
        // logged.
        conversation(userCode).add("me: " + body);
        worker.execute(() -> {
            try {
                org.jivesoftware.smack.chat2.ChatManager.getInstanceFor(connection)
                        .chatWith(JidCreate.entityBareFrom(userCode + "@" + ConnectionConfig.host)).send(body);
            } catch (Exception e) {
                LogUtil.e("chat send failed: " + e);
            }
        });
    }
}
