/*
 * Extends the profile page with gift counts, the top admirer, the coin balance and charm and
 * wealth levels. Views are injected through xUtils annotations, and OnClick sends the taps listed
 * in @Event to activities and dialogs. After the base class's initData, initData copies the
 * current user's gift data into the views and sets the new-gift badges from the App counters. The
 * push, refresh and upgrade handlers only delegate to the base class under their own @Subscribe
 * annotations, while onCloseDialogEvent refreshes the balance and wealth.
 */
package org.jxmpp.jid.fragment;

import android.content.Intent;
import android.core.compat.activity.MomentsActivity;
import android.core.compat.activity.MyProfileEditActivity;
import android.core.compat.activity.PremiumActivity;
import android.core.compat.activity.PriAlbumRequestActivity;
import android.core.compat.activity.VerifyActivity;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.fragment.MyProfileFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import config.BundleKeys;

import drawables.DrawableUtils;

import image.AvatarLoader;

import org.greenrobot.eventbus.Subscribe;

import com.facebook.drawee.view.SimpleDraweeView;
import com.socialnetworksdm.sdmdating.R;

import event.CloseDialogEvent;
import event.PushMessageEvent;
import event.RefreshUIEvent;
import event.UpgradeSuccessEvent;

import level.LevelUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.jxmpp.jid.activity.GiftUserActivity;
import org.jxmpp.jid.activity.MyGiftActivity;
import org.jxmpp.jid.dialog.BuyCoinsDialog;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import vip.VipManager;

public final class SMyProfileFragment extends MyProfileFragment {

    public static SMyProfileFragment newInstance(){
        return new SMyProfileFragment();
    }


    @ViewInject(R.id.tvGiftNewNum1)
    private TextView tvGiftNewNum1;
    @ViewInject(R.id.tvGiftNewNum2)
    private TextView tvGiftNewNum2;
    @ViewInject(R.id.tvGiftNewNum3)
    private TextView tvGiftNewNum3;
    @ViewInject(R.id.tvGiftNewNum4)
    private TextView tvGiftNewNum4;
    @ViewInject(R.id.tvGiftNewNum5)
    private TextView tvGiftNewNum5;
    @ViewInject(R.id.tvGiftNum1)
    private TextView tvGiftNum1;
    @ViewInject(R.id.tvGiftNum2)
    private TextView tvGiftNum2;
    @ViewInject(R.id.tvGiftNum3)
    private TextView tvGiftNum3;
    @ViewInject(R.id.tvGiftNum4)
    private TextView tvGiftNum4;
    @ViewInject(R.id.tvGiftNum5)
    private TextView tvGiftNum5;
    @ViewInject(R.id.sdvAdmirer)
    private SimpleDraweeView sdvAdmirer;
    @ViewInject(R.id.tvAdmirerName)
    private TextView tvAdmirerName;
    @ViewInject(R.id.tvAdmirerGiftNumber)
    private TextView tvAdmirerGiftNumber;
    @ViewInject(R.id.tvCandyBalance)
    private TextView tvCandyBalance;
    @ViewInject(R.id.tvCharm)
    private TextView tvCharm;
    @ViewInject(R.id.tvWealth)
    private TextView tvWealth;

    /**
     * Snapshot taken in initData; the admirer tap reads it, and it stays null before initData runs
     * or when no user is logged in.
     */
    UserBasicBean currentUser = null;


    /**
     * xUtils binds these view ids to OnClick, so a new clickable id has to be added here as well
     * as to the switch.
     */
    @Event(value = {R.id.llVerify, R.id.llFeed, R.id.llEditProfile,
            R.id.rlMyPremium, R.id.llManageAccess, R.id.rlUpgrade,
            R.id.pvpUpgrade, R.id.sdvAdmirer, R.id.tvMoreTop, R.id.tvBuy,
            R.id.ivHelp, R.id.ivGift1, R.id.ivGift2, R.id.ivGift3, R.id.ivGift4, R.id.ivGift5})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llFeed:
                MomentsActivity.openMomentsActivity(mContext);
                break;

            case R.id.rlUpgrade:
            case R.id.pvpUpgrade:
                VipManager.getInstance().openUpgrade(mContext);
                break;

            case R.id.llEditProfile:
                startActivity(new Intent(getActivity(), MyProfileEditActivity.class));
                break;

            case R.id.rlMyPremium:
                getActivity().startActivity(new Intent(mContext, PremiumActivity.class));
                break;

            case R.id.llManageAccess:
                getActivity().startActivity(new Intent(getActivity(), PriAlbumRequestActivity.class));
                break;

            case R.id.llVerify:
                // The verification page opens only for verifystate 0 or 3; any other state makes
                // the tap do nothing.
                if (App.getCurrentUser().getVerifystate() == 3 || App.getCurrentUser().getVerifystate() == 0)
                    getActivity().startActivity(new Intent(getActivity(), VerifyActivity.class));
                break;

            // All five gift icons open the same MyGiftActivity.
            case R.id.ivGift1:
            case R.id.ivGift2:
            case R.id.ivGift3:
            case R.id.ivGift4:
            case R.id.ivGift5:
                startActivity(new Intent(mContext, MyGiftActivity.class));
                break;

            case R.id.tvBuy:
                new BuyCoinsDialog(mContext).show();
                break;

            case R.id.ivHelp:
                showSuccessMsg(R.string.gift_help_tips, null);
                break;

            case R.id.sdvAdmirer:
                // Needs both the snapshot from initData and a top admirer on it, so a tap on the
                // placeholder avatar does nothing.
                if (currentUser != null && currentUser.getRTtoponeuser() != null) {
                    ((BaseActivity) mContext).openUserProfilePage(currentUser.getRTtoponeuser().getUsercode(), currentUser.getRTtoponeuser().getNickname(), currentUser.getRTtoponeuser().getGender(), true, -1, false);
                }
                break;

            case R.id.tvMoreTop:
                // Passes the user's own code under USER_CODE, so GiftUserActivity lists the
                // senders for this user.
                Bundle bundle = new Bundle();
                bundle.putString(BundleKeys.USER_CODE, App.getCurrentUser().getUsercode());
                Intent intent = new Intent(getContext(), GiftUserActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Hides the badge for zero or negative counts and caps the text at "99+": 0 gives GONE, 5
     * gives "5" and 150 gives "99+".
     */
    private void showBadgeCount(int giftNew, TextView textView) {
        if (giftNew > 0) {
            textView.setVisibility(View.VISIBLE);
            if (giftNew > 99)
                textView.setText("99+");
            else
                textView.setText(giftNew + "");
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Only delegates to the base class; the annotation here asks for main-thread delivery on this
     * subclass.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushMessageEvent(PushMessageEvent event) {
        super.OnPushMessageEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshUIEvent(RefreshUIEvent event) {
        super.OnRefreshUIEvent(event);
    }

    @Override
    public void initData() {
        // The base class loads its data first, and the gift-specific views are filled in
        // afterwards.
        super.initData();
        currentUser = App.getCurrentUser();
        if (currentUser != null) {
            // Each of the five counts is null-checked on its own; a null count leaves that view's
            // text as it was.
            if (currentUser.getRTgiftnumber() != null) {
                if (currentUser.getRTgiftnumber().getGift1() != null)
                    tvGiftNum1.setText(currentUser.getRTgiftnumber().getGift1().intValue() + "");
                if (currentUser.getRTgiftnumber().getGift2() != null)
                    tvGiftNum2.setText(currentUser.getRTgiftnumber().getGift2().intValue() + "");
                if (currentUser.getRTgiftnumber().getGift3() != null)
                    tvGiftNum3.setText(currentUser.getRTgiftnumber().getGift3().intValue() + "");
                if (currentUser.getRTgiftnumber().getGift4() != null)
                    tvGiftNum4.setText(currentUser.getRTgiftnumber().getGift4().intValue() + "");
                if (currentUser.getRTgiftnumber().getGift5() != null)
                    tvGiftNum5.setText(currentUser.getRTgiftnumber().getGift5().intValue() + "");
            }

            // Without a top admirer the avatar falls back to a bundled icon, with an empty name
            // and " x 0".
            if (null != currentUser.getRTtoponeuser()) {
                AvatarLoader.loadAvatar(sdvAdmirer, currentUser.getRTtoponeuser().getHeadimage(), currentUser.getRTtoponeuser().getGender());
                tvAdmirerGiftNumber.setText(" x " + currentUser.getRTtoponeuser().getGiftvalue());
                tvAdmirerName.setText(currentUser.getRTtoponeuser().getNickname());
            } else {
                AvatarLoader.loadResource(sdvAdmirer, R.drawable.icon_gift_top_user);
                tvAdmirerName.setText("");
                tvAdmirerGiftNumber.setText(" x 0");
            }

            tvCandyBalance.setText(String.format(mContext.getString(R.string.gift_balance), App.getCurrentUser().getNcoins() + ""));
            tvCharm.setText(String.format(getString(R.string.gift_top_charm_num), currentUser.getCharm() + ""));
            // LevelUtils maps the charm value to a level background resource, and the wealth value
            // is mapped the same way below.
            tvCharm.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getCharmLevelBg(currentUser.getCharm())));
            tvWealth.setText(String.format(getString(R.string.gift_top_wealth_num), currentUser.getWealth() + ""));
            tvWealth.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getWealthLevelBg(currentUser.getWealth())));
        }
        // The badges are updated even when no user is logged in, because they come from counters
        // held on App.
        showBadgeCount(App.newGiftCount1, tvGiftNewNum1);
        showBadgeCount(App.newGiftCount2, tvGiftNewNum2);
        showBadgeCount(App.newGiftCount3, tvGiftNewNum3);
        showBadgeCount(App.newGiftCount4, tvGiftNewNum4);
        showBadgeCount(App.newGiftCount5, tvGiftNewNum5);
    }


    /**
     * Runs on the main thread and updates only the balance and the wealth text and background;
     * charm is not refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDialogEvent(CloseDialogEvent closeDialogEvent) {
        if (App.getCurrentUser() != null) {
            tvCandyBalance.setText(String.format(mContext.getString(R.string.gift_balance), App.getCurrentUser().getNcoins() + ""));
            tvWealth.setText(String.format(getString(R.string.gift_top_wealth_num), App.getCurrentUser().getWealth() + ""));
            tvWealth.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getWealthLevelBg(App.getCurrentUser().getWealth())));
        }
    }

    /**
     * With no threadMode given, EventBus uses its default POSTING mode and runs this handler on
     * the thread that posted the event.
     */
    @Override
    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        super.onUpgradeSuccessEvent(event);
    }

}
