/*
 * Shows a five-item gift picker for sending one gift to one user, paid from the current user's
 * coin balance. initView reads the target user code, a preselected gift type and a send flag from
 * the bundle, registers on the event bus, and then has setupViews bind the views and highlight the
 * preselected item. Taps on items change the selection through selectGift. Tapping send checks the
 * balance against the GiftCatalog price and either opens BuyCoinsDialog or calls sendGiftRequest.
 * A successful request deducts coins, sends a chat message, posts a GiftEvent and shows a
 * GiftDialog, while dismiss unregisters from the bus and cancels any request still running.
 */
package org.jxmpp.jid.dialog;

import drawables.DrawableUtils;

import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseDialog;
import android.core.compat.bean.ResponseBean;
import android.core.compat.dialog.GiftDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import config.BundleKeys;
import app.config.GiftCatalog;
import app.config.ResponseStatus;

import bus.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

import chat.ChatManager;

import com.socialnetworksdm.sdmdating.R;

import event.CloseDialogEvent;

import gift.GiftEvent;

import api.NearUserApi;
import api.ResponseCallback;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

import message.GiftMessage;
import message.GiftMessageImpl;

public class SendGiftDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private TextView candyBalanceText, buyText;
    private View giftItem1, giftItem2, giftItem3, giftItem4, giftItem5;
    private TextView sendGiftText;
    /**
     * Stays -1 until the bundle or a tap supplies a type; if it matches none of the five
     * GiftCatalog types, sending only shows the gift_error toast.
     */
    private int selectedGiftType = -1;
    private String targetUserCode;
    private boolean sendFlag;
    /**
     * Handle returned by NearUserApi.sendGift, kept so dismiss can cancel a request still in
     * flight; it is null when nothing is pending.
     */
    Callback.Cancelable pendingRequest;

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_send_gift);
        // mBundle is null when the one-argument constructor was used, which leaves an empty target
        // code, type -1 and a false send flag.
        if (null != mBundle) {
            targetUserCode = mBundle.getString(BundleKeys.USER_CODE, "");
            selectedGiftType = mBundle.getInt(BundleKeys.GIFT_TYPE, -1);
            sendFlag = mBundle.getBoolean(BundleKeys.SEND_FLAG, false);
        }
        //注册
        EventBusHelper.getDefault().register(this);
        // Must follow setContentView, because setupViews looks up its views with findViewById.
        setupViews(selectedGiftType);
    }

    /**
     * Clears the border from all five items, so that after selectGift at most one item shows the
     * theme border.
     */
    private void resetGiftBackgrounds() {
        giftItem1.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_null));
        giftItem2.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_null));
        giftItem3.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_null));
        giftItem4.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_null));
        giftItem5.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_null));
    }

    /**
     * Delivered on the main thread because it writes to a TextView; it rewrites the balance, e.g.
     * 120 coins becomes "x120", and does nothing without a current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDialogEvent(CloseDialogEvent closeDialogEvent) {
        if (App.getCurrentUser() != null) {
            candyBalanceText.setText("x" + App.getCurrentUser().getNcoins());
        }
    }

    @Override
    public void dismiss() {
        // Unregistering mirrors the register call in initView, so events stop reaching a closed
        // dialog; the pending request is cancelled and cleared so its callback has nothing left to
        // act on.
        super.dismiss();
        EventBusHelper.getDefault().unregister(this);
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    private void setupViews(int giftType) {
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is exactly as wide as the screen, e.g. 1080 px on a 1080 px wide display.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);

        window.setBackgroundDrawableResource(R.drawable.bg_null);

        setCancelable(true);
        // Every view used later is bound here, so listeners and selectGift can only run after
        // these lookups.
        rootView = findViewById(R.id.vRoot);
        candyBalanceText = findViewById(R.id.tvCandyBalance);
        buyText = findViewById(R.id.tvBuy);
        sendGiftText = findViewById(R.id.tvSendGift);
        giftItem1 = findViewById(R.id.clSendGift1);
        giftItem2 = findViewById(R.id.clSendGift2);
        giftItem3 = findViewById(R.id.clSendGift3);
        giftItem4 = findViewById(R.id.clSendGift4);
        giftItem5 = findViewById(R.id.clSendGift5);

        // All clickable views share onClick, which dispatches on the view id; a tap on the root
        // view dismisses the dialog.
        rootView.setOnClickListener(this::onClick);
        giftItem1.setOnClickListener(this::onClick);
        giftItem2.setOnClickListener(this::onClick);
        giftItem3.setOnClickListener(this::onClick);
        giftItem4.setOnClickListener(this::onClick);
        giftItem5.setOnClickListener(this::onClick);
        candyBalanceText.setOnClickListener(this::onClick);
        buyText.setOnClickListener(this::onClick);
        sendGiftText.setOnClickListener(this::onClick);

        // selectGift at the end of this method resets all five backgrounds first, so the highlight
        // that remains is decided by giftType.
        giftItem4.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_line_theme_one));

        if (App.getCurrentUser() != null) {
            candyBalanceText.setText("x" + App.getCurrentUser().getNcoins());
        }

        selectGift(giftType);
    }

    public SendGiftDialog(Context context) {
        super(context);
    }

    public SendGiftDialog(Context context, Bundle bundle) {
        super(context, bundle);
    }

    /**
     * Stores giftType even when it matches no item, in which case all five stay plain; for
     * example, the Gift2 type leaves only giftItem2 bordered.
     */
    private void selectGift(int giftType) {
        resetGiftBackgrounds();
        selectedGiftType = giftType;
        if (selectedGiftType == GiftCatalog.GiftType.Gift1.getType()) {
            giftItem1.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_line_theme_one));
        } else if (selectedGiftType == GiftCatalog.GiftType.Gift2.getType()) {
            giftItem2.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_line_theme_one));
        } else if (selectedGiftType == GiftCatalog.GiftType.Gift3.getType()) {
            giftItem3.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_line_theme_one));
        } else if (selectedGiftType == GiftCatalog.GiftType.Gift4.getType()) {
            giftItem4.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_line_theme_one));
        } else if (selectedGiftType == GiftCatalog.GiftType.Gift5.getType()) {
            giftItem5.setBackground(DrawableUtils.getDrawable(mContext, R.drawable.bg_line_theme_one));
        }
    }

    private void showBuyCoinsDialog() {
        new BuyCoinsDialog(mContext).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vRoot) {
            dismiss();
        } else if (v.getId() == R.id.tvBuy || v.getId() == R.id.tvCandyBalance) {
            showBuyCoinsDialog();
        } else if (v.getId() == R.id.tvSendGift) {
            // Without a logged-in user the send tap is ignored.
            if (App.getCurrentUser() == null)
                return;

            // Stays empty when selectedGiftType matches none of the five types; here the name only
            // serves as a non-empty marker that a known gift was chosen.
            String file = "";
            if (selectedGiftType == GiftCatalog.GiftType.Gift1.getType()) {
                // Strict less-than: with 50 coins and a price of 100 the buy dialog opens and no
                // request is made, while a balance equal to the price passes.
                if (App.getCurrentUser().getNcoins() < GiftCatalog.getGiftPrice(GiftCatalog.GiftType.Gift1.getType())) {
                    showBuyCoinsDialog();
                    return;
                }
                file = "Castle.svga";
            } else if (selectedGiftType == GiftCatalog.GiftType.Gift2.getType()) {
                if (App.getCurrentUser().getNcoins() < GiftCatalog.getGiftPrice(GiftCatalog.GiftType.Gift2.getType())) {
                    showBuyCoinsDialog();
                    return;
                }
                file = "Aircraft.svga";
            } else if (selectedGiftType == GiftCatalog.GiftType.Gift3.getType()) {
                if (App.getCurrentUser().getNcoins() < GiftCatalog.getGiftPrice(GiftCatalog.GiftType.Gift3.getType())) {
                    showBuyCoinsDialog();
                    return;
                }
                file = "Lamborghini.svga";
            } else if (selectedGiftType == GiftCatalog.GiftType.Gift4.getType()) {
                if (App.getCurrentUser().getNcoins() < GiftCatalog.getGiftPrice(GiftCatalog.GiftType.Gift4.getType())) {
                    showBuyCoinsDialog();
                    return;
                }
                file = "Chocolate.svga";
            } else if (selectedGiftType == GiftCatalog.GiftType.Gift5.getType()) {
                if (App.getCurrentUser().getNcoins() < GiftCatalog.getGiftPrice(GiftCatalog.GiftType.Gift5.getType())) {
                    showBuyCoinsDialog();
                    return;
                }
                file = "Lollipop.svga";
            }
            // Only a matched and affordable gift reaches the network; an unmatched type gives the
            // error toast instead.
            if (!TextUtils.isEmpty(file)) {
                sendGiftRequest();
            } else {
                Toast.makeText(mContext, R.string.gift_error, Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.clSendGift1) {
            selectGift(GiftCatalog.GiftType.Gift1.getType());
        } else if (v.getId() == R.id.clSendGift2) {
            selectGift(GiftCatalog.GiftType.Gift2.getType());
        } else if (v.getId() == R.id.clSendGift3) {
            selectGift(GiftCatalog.GiftType.Gift3.getType());
        } else if (v.getId() == R.id.clSendGift4) {
            selectGift(GiftCatalog.GiftType.Gift4.getType());
        } else if (v.getId() == R.id.clSendGift5) {
            selectGift(GiftCatalog.GiftType.Gift5.getType());
        }
    }

    //发送礼物
    private void sendGiftRequest() {
        ((BaseActivity) mContext).ShowLoading(mContext.getString(R.string.loading));
        // mContext is cast to BaseActivity for the loading UI, so the dialog must be created from
        // a BaseActivity; the cancelable is stored for dismiss.
        pendingRequest = NearUserApi.sendGift(targetUserCode, selectedGiftType, sendFlag, new ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean bean) {
                if (bean.getStatus() == ResponseStatus.SUCCESS) {
                    ((BaseActivity) mContext).DismissLoading();
                    // Deducts the price locally instead of reloading the user, e.g. 300 coins
                    // minus a price of 100 leaves 200; saveUser then persists the new balance.
                    App.getCurrentUser().setNcoins(App.getCurrentUser().getNcoins() - GiftCatalog.getGiftPrice(getSelectedGiftType()));
                    App.saveUser();
                    // The chat message carries the gift type as a string, e.g. type 3 becomes "3",
                    // and is sent through the ChatManager for the target user.
                    GiftMessage giftMessage = new GiftMessageImpl(getTargetUserCode(), getSelectedGiftType() + "");
                    ChatManager.get(getTargetUserCode()).send(giftMessage.getBody());
                    // Other subscribers learn which gift type was sent; this dialog is dismissed
                    // only after the GiftDialog has been shown.
                    EventBusHelper.getDefault().post(new GiftEvent(getSelectedGiftType()));
                    new GiftDialog(mContext, getSelectedGiftType(), "", "", "").show();
                    dismiss();
                } else {
                    ((BaseActivity) mContext).showSerErrorMsg(bean.getStatus());
                }
            }

            // A transport failure hides the loading UI and shows the generic request-failed
            // message; the dialog stays open so the user can retry.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((BaseActivity) mContext).DismissLoading();
                ((BaseActivity) mContext).ShowTopErrMsg(R.string.sys_request_failed);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Read from the anonymous callback to get the type and target in use when the response
     * arrives.
     */
    int getSelectedGiftType() {
        return selectedGiftType;
    }

    String getTargetUserCode() {
        return targetUserCode;
    }
}
