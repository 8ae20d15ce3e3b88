/*
 * Chat screen built on ChatActivity in which each event handler only runs the parent's handling,
 * subscribed on the main thread. The one change in behaviour is sendGift, which passes the chat
 * partner's user code and a fixed gift type to a dialog named SendGift.
 */
package org.jxmpp.jid.activity;

import android.core.compat.im.activity.ChatActivity;
import android.os.Bundle;

import app.config.GiftCatalog;
import config.BundleKeys;

import org.greenrobot.eventbus.Subscribe;

import event.IMLoginEvent;
import event.PushMessageEvent;
import event.RefreshUserBlockEvent;
import event.RefreshUserProfileEvent;

import gift.GiftEvent;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat screen that re-declares the event subscriptions of {@link ChatActivity}
 * and opens the gift dialog for the chat partner.
 */
public final class SChatActivity extends ChatActivity {

    /**
     * Each handler here keeps the parent's logic unchanged and only carries its own main-thread
     * subscription.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushMessageEvent(PushMessageEvent event) {
        super.OnPushMessageEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftEvent(GiftEvent event) {
        super.onGiftEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMLoginEvent(IMLoginEvent event) {
        super.onIMLoginEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserBlockUI(RefreshUserBlockEvent event) {
        super.onRefreshUserBlockUI(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(RefreshUserProfileEvent event) {
        super.onRefreshUserProfileUI(event);
    }

    @Override
    public void sendGift() {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.USER_CODE, userCode);
        // Always sends the Gift4 type, whichever gift type ChatActivity would otherwise use.
        bundle.putInt(BundleKeys.GIFT_TYPE, GiftCatalog.GiftType.Gift4.getType());
        openDialog("SendGift", bundle);
    }
}
