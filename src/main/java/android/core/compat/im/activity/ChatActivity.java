/*
 * Subclasses supply sendGift. The screen keeps no messages of its own: showMessages redraws the
 * text view from ChatManager's stored conversation. That happens on resume, after each send, on
 * login, on gift events and when a push from this partner arrives. Block and profile events adjust
 * the blocked notice, the gift button and the toolbar title.
 */
package android.core.compat.im.activity;

import android.core.compat.app.BaseActivity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.NearUserApi;
import api.ResponseCallback;

import app.config.ResponseStatus;

import bus.EventBusHelper;

import chat.ChatManager;

import com.alibaba.fastjson.JSON;
import com.socialnetworksdm.sdmdating.R;

import config.BundleKeys;

import event.IMLoginEvent;
import event.PushMessageEvent;
import event.RefreshUserBlockEvent;
import event.RefreshUserProfileEvent;

import gift.GiftEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The conversation with the user in the USER_CODE extra: its messages, sent and arrived, a field
 * to write a message in with its send button, and a gift button.
 */
@ContentView(R.layout.activity_chat)
public abstract class ChatActivity extends BaseActivity {

    protected String userCode;

    @ViewInject(R.id.tvMessages)
    private TextView tvMessages;
    @ViewInject(R.id.tvBlocked)
    private View tvBlocked;
    @ViewInject(R.id.btnGift)
    private View btnGift;
    @ViewInject(R.id.etMessage)
    private EditText etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCode = getIntent().getStringExtra(BundleKeys.USER_CODE);
        setToolbarTitle(getIntent().getStringExtra(BundleKeys.NICKNAME));
        EventBusHelper.getDefault().register(this);
        // login does nothing while a sign-in is under way or when no user is signed in. Otherwise
        // it signs in on a worker thread, and IMLoginEvent later triggers a redraw.
        ChatManager.login();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        // Redrawn on each resume, so messages that arrived while the screen was hidden appear.
        showMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    public abstract void sendGift();

    @Event({R.id.toolbar_rl_back, R.id.btnGift, R.id.btnSend})
    private void onClick(View v) {
        if (v.getId() == R.id.btnGift) {
            sendGift();
        } else if (v.getId() == R.id.btnSend) {
            String text = etMessage.getText().toString().trim();
            // Input of only whitespace trims to empty; then nothing is sent and the field keeps
            // its text.
            if (!text.isEmpty()) {
                // send stores the line locally before transmitting on the worker, so showMessages
                // below already includes it.
                ChatManager.get(userCode).send(text);
                etMessage.setText("");
                showMessages();
            }
        } else {
            finish();
        }
    }

    private void showMessages() {
        tvMessages.setText(TextUtils.join("\n", ChatManager.get(userCode).getMessages()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushMessageEvent(PushMessageEvent event) {
        // Pushes from other partners don't redraw this screen; ChatManager still stores them.
        if (userCode.equals(event.getFrom())) {
            showMessages();
        }
    }

    /**
     * A gift sent to the partner shows at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftEvent(GiftEvent event) {
        showMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMLoginEvent(IMLoginEvent event) {
        showMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserBlockUI(RefreshUserBlockEvent event) {
        // Only a block change for this partner shows the notice and disables gifting. The message
        // field and send button stay as they were.
        if (userCode.equals(event.getUserCode())) {
            tvBlocked.setVisibility(event.isBlocked() ? View.VISIBLE : View.GONE);
            btnGift.setEnabled(!event.isBlocked());
        }
    }

    /**
     * Shows the partner's nickname as it is now on the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(RefreshUserProfileEvent event) {
        NearUserApi.getUserProfile(userCode, new ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.getStatus() == ResponseStatus.SUCCESS) {
                    // A non-success status or a failed request leaves the title unchanged.
                    setToolbarTitle(JSON.parseObject(bean.getResult(), UserBasicBean.class).getNickname());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
