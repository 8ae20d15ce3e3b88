/*
 * Extends the shared profile-details screen with a gift section: per-type gift counts, charm and
 * wealth badges, and a top-admirer slot. loadSuccess copies the loaded profile's gift counts and
 * charm into fields. onPostGiftEvent raises those fields when a gift is sent, so the screen
 * changes without a reload, and both methods end in updateGiftViews, which draws the counts and
 * charm from the fields. Taps on the gift icons open the send-gift dialog preset to a gift type;
 * other taps open the admirer's profile, a chat, a block dialog, a gift-user list, a help message
 * or a translation of the about-me text. initProfileTabData rebuilds the detail rows from
 * dictionary lookups of the profile's coded fields.
 */
package org.jxmpp.jid.fragment;

import android.content.Intent;
import android.core.compat.app.App;
import android.core.compat.app.BaseActivity;
import android.core.compat.bean.UserDetailBean;
import android.core.compat.dialog.BlockDialog;
import android.core.compat.fragment.UserProfileDetailsFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import drawables.DrawableUtils;

import util.AccountPrefs;
import image.AvatarLoader;

import config.BundleKeys;
import app.config.GiftCatalog;

import org.greenrobot.eventbus.Subscribe;

import com.facebook.drawee.view.SimpleDraweeView;
import com.socialnetworksdm.sdmdating.R;

import dictionary.DictionaryUtils;

import translate.TranslateCallback;
import translate.Translator;

import event.RefreshUserProfileEvent;

import gift.GiftEvent;

import level.LevelUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.jxmpp.jid.activity.GiftUserActivity;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public final class SUserProfileDetailsFragment extends UserProfileDetailsFragment {

    @ViewInject(R.id.ivSendGift)
    private ImageView ivSendGift;

    @ViewInject(R.id.tvWealth)
    private TextView tvWealth;
    @ViewInject(R.id.tvCharm)
    private TextView tvCharm;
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

    /**
     * Gift counts per type, filled from the loaded profile and raised by onPostGiftEvent; a count
     * the server leaves null keeps its old value, which is 0 at first.
     */
    private int gift1Count = 0;
    private int gift2Count = 0;
    private int gift3Count = 0;
    private int gift4Count = 0;
    private int gift5Count = 0;

    /**
     * Running charm total: set from the profile on load, then raised by each sent gift's price, so
     * charm minus the loaded charm is what was sent here since the load.
     */
    private int charm = 0;

    @Override
    public void loadSuccess() {
        // The send-gift button is shown even when no profile data came back.
        ivSendGift.setVisibility(View.VISIBLE);

        // With no profile data nothing below runs, so the counts, admirer slot and badges keep
        // what they showed before.
        if (userProfileBasic != null) {
            if (userProfileBasic.getRTgiftnumber() != null) {
                if (userProfileBasic.getRTgiftnumber().getGift1() != null) {
                    gift1Count = userProfileBasic.getRTgiftnumber().getGift1();
                }

                if (userProfileBasic.getRTgiftnumber().getGift2() != null) {
                    gift2Count = userProfileBasic.getRTgiftnumber().getGift2();
                }

                if (userProfileBasic.getRTgiftnumber().getGift3() != null) {
                    gift3Count = userProfileBasic.getRTgiftnumber().getGift3();
                }

                if (userProfileBasic.getRTgiftnumber().getGift4() != null) {
                    gift4Count = userProfileBasic.getRTgiftnumber().getGift4();
                }

                if (userProfileBasic.getRTgiftnumber().getGift5() != null) {
                    gift5Count = userProfileBasic.getRTgiftnumber().getGift5();
                }
            }

            // Without a top admirer the slot shows a placeholder icon, a label and a zero total;
            // onPostGiftEvent may later fill it with the current user.
            if (userProfileBasic.getRTtoponeuser() != null) {
                AvatarLoader.loadAvatar(sdvAdmirer, userProfileBasic.getRTtoponeuser().getHeadimage(), userProfileBasic.getRTtoponeuser().getGender());
                tvAdmirerGiftNumber.setText(" x " + userProfileBasic.getRTtoponeuser().getGiftvalue());
                tvAdmirerName.setText(userProfileBasic.getRTtoponeuser().getNickname());
            } else {
                AvatarLoader.loadResource(sdvAdmirer, R.drawable.icon_gift_top_user);
                tvAdmirerName.setText(R.string.gift_top_user);
                tvAdmirerGiftNumber.setText(" x 0");
            }


            // Resets the running total to the server's value, dropping charm added locally by
            // earlier gift events.
            charm = userProfileBasic.getCharm();
            // The wealth value fills the format string and, through its level, also picks the
            // badge background.
            tvWealth.setText(String.format(getString(R.string.gift_top_wealth_num), "" + userProfileBasic.getWealth()));
            tvWealth.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getWealthLevelBg(userProfileBasic.getWealth())));

            updateGiftViews();
        }
    }

    /**
     * Draws the five counts and the charm label from the fields, so it must run after they change;
     * the charm level picks the label's background.
     */
    private void updateGiftViews() {
        tvGiftNum1.setText("" + gift1Count);
        tvGiftNum2.setText("" + gift2Count);
        tvGiftNum3.setText("" + gift3Count);
        tvGiftNum4.setText("" + gift4Count);
        tvGiftNum5.setText("" + gift5Count);

        tvCharm.setText(String.format(getString(R.string.gift_top_charm_num), "" + charm));
        tvCharm.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getCharmLevelBg(charm)));
    }

    /**
     * Runs on the main thread because it changes views. It returns early when there is no
     * signed-in user, because the placeholder admirer needs that user's nickname and gender, and
     * before the profile has loaded: loadSuccess then shows the server's counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostGiftEvent(GiftEvent event) {
        if (event == null || App.getCurrentUser() == null || userProfileBasic == null) {
            return;
        }

        // Without a top admirer yet, the current user becomes the shown one
        if (userProfileBasic.getRTtoponeuser() == null) {
            String headimage = AccountPrefs.getHeadImage();
            if (!TextUtils.isEmpty(headimage)) {
                AvatarLoader.loadAvatar(sdvAdmirer, headimage, App.getCurrentUser().getGender());
            }

            // The admirer total shown is the sum of the gifts sent here since the load: the charm
            // they added so far, plus this gift's price.
            tvAdmirerGiftNumber.setText(" x " + (charm - userProfileBasic.getCharm() + GiftCatalog.getGiftPrice(event.getGiftType())));
            tvAdmirerName.setText(App.getCurrentUser().getNickname());
        }

        // Shows the loaded charm plus this gift's price; updateGiftViews at the end then redraws
        // this label from the running total, which also holds earlier gifts.
        tvCharm.setText(String.format(getString(R.string.gift_top_charm_num), "" + (userProfileBasic.getCharm() + GiftCatalog.getGiftPrice(event.getGiftType()))));
        tvCharm.setBackground(DrawableUtils.getDrawable(mContext, LevelUtils.getCharmLevelBg(userProfileBasic.getCharm() + GiftCatalog.getGiftPrice(event.getGiftType()))));

        // Each type is tested separately; a type matching none of the five raises no count but
        // still adds its price to charm below.
        if (GiftCatalog.GiftType.Gift1.getType() == event.getGiftType()) {
            gift1Count++;
        }

        if (GiftCatalog.GiftType.Gift2.getType() == event.getGiftType()) {
            gift2Count++;
        }

        if (GiftCatalog.GiftType.Gift3.getType() == event.getGiftType()) {
            gift3Count++;
        }

        if (GiftCatalog.GiftType.Gift4.getType() == event.getGiftType()) {
            gift4Count++;
        }

        if (GiftCatalog.GiftType.Gift5.getType() == event.getGiftType()) {
            gift5Count++;
        }

        // Must come after the admirer total above, which reads charm before this gift is added.
        // For example, a loaded charm of 100 and one earlier gift of 10 give charm 110; a gift
        // priced 20 then shows 110 - 100 + 20 = 30, and charm becomes 130.
        charm += GiftCatalog.getGiftPrice(event.getGiftType());

        updateGiftViews();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(RefreshUserProfileEvent event) {
        // Only delegates to the parent handler; the annotation marks it for main-thread delivery.
        super.onRefreshUserProfileUI(event);
    }

    /**
     * One handler for every listed view, branching on the view id.
     */
    @Event({R.id.ivMessageToolbar, R.id.tvReport, R.id.ivMessage, R.id.tvAboutme, R.id.tvMoreTop, R.id.sdvAdmirer, R.id.tvAdmirerName, R.id.ivGift1, R.id.ivGift2, R.id.ivGift3, R.id.ivGift4, R.id.ivGift5, R.id.ivSendGift, R.id.ivHelp})
    private void OnClick(View v) {
        // A fresh Bundle per tap carries this profile's user code and, for gifts, the preset gift
        // type.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ivGift1: {
                bundle.putString(BundleKeys.USER_CODE, userCode);
                bundle.putInt(BundleKeys.GIFT_TYPE, GiftCatalog.GiftType.Gift1.getType());
                ((BaseActivity) mContext).openDialog("SendGift", bundle);
                break;
            }
            case R.id.ivGift2: {
                bundle.putString(BundleKeys.USER_CODE, userCode);
                bundle.putInt(BundleKeys.GIFT_TYPE, GiftCatalog.GiftType.Gift2.getType());
                ((BaseActivity) mContext).openDialog("SendGift", bundle);
                break;
            }
            case R.id.ivGift3: {
                bundle.putString(BundleKeys.USER_CODE, userCode);
                bundle.putInt(BundleKeys.GIFT_TYPE, GiftCatalog.GiftType.Gift3.getType());
                ((BaseActivity) mContext).openDialog("SendGift", bundle);
                break;
            }
            // The plain send-gift button shares the Gift4 preset.
            case R.id.ivGift4:
            case R.id.ivSendGift: {
                bundle.putString(BundleKeys.USER_CODE, userCode);
                bundle.putInt(BundleKeys.GIFT_TYPE, GiftCatalog.GiftType.Gift4.getType());
                ((BaseActivity) mContext).openDialog("SendGift", bundle);
                break;
            }
            case R.id.ivGift5: {
                bundle.putString(BundleKeys.USER_CODE, userCode);
                bundle.putInt(BundleKeys.GIFT_TYPE, GiftCatalog.GiftType.Gift5.getType());
                ((BaseActivity) mContext).openDialog("SendGift", bundle);
                break;
            }
            case R.id.sdvAdmirer:
            case R.id.tvAdmirerName: {
                // With a top admirer, a tap opens that user's profile. Without one, the slot opens
                // the gift dialog preset to Gift4, as it does before the profile has loaded.
                if (userProfileBasic != null && userProfileBasic.getRTtoponeuser() != null) {
                    ((BaseActivity) mContext).openUserProfilePage(userProfileBasic.getRTtoponeuser().getUsercode(), userProfileBasic.getRTtoponeuser().getNickname(), userProfileBasic.getRTtoponeuser().getGender(), true, -1, false);
                } else {
                    bundle.putString(BundleKeys.USER_CODE, userCode);
                    bundle.putInt(BundleKeys.GIFT_TYPE, GiftCatalog.GiftType.Gift4.getType());
                    ((BaseActivity) mContext).openDialog("SendGift", bundle);
                }
                break;
            }
            // Starts GiftUserActivity with only this profile's user code in its extras.
            case R.id.tvMoreTop: {
                bundle.putString(BundleKeys.USER_CODE, userCode);
                Intent intent = new Intent(getContext(), GiftUserActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.tvReport: {
                // Shows a BlockDialog for this profile's user code.
                new BlockDialog(mContext, userCode, 1).show();
                break;
            }
            case R.id.ivHelp: {
                showSuccessMsg(R.string.gift_help_tips, null);
                break;
            }
            case R.id.ivMessage:
            case R.id.ivMessageToolbar: {
                // Chat needs a loaded profile with a user code; otherwise the tap does nothing.
                if (userProfileBasic != null && !TextUtils.isEmpty(userProfileBasic.getUsercode())) {
                    ((BaseActivity) mContext).openChat(mContext, userProfileBasic.getUsercode(), userProfileBasic.getNickname(), userProfileBasic.getGender());
                }
                break;
            }
            case R.id.tvAboutme: {
                // Toggles the translation panel; opening it starts a new translation
                if (rlTranslate.getVisibility() == View.GONE) {
                    // While the translation runs only svsTranslate shows in the panel; the result
                    // text, icon and label appear when the callback fires.
                    rlTranslate.setVisibility(View.VISIBLE);
                    svsTranslate.setVisibility(View.VISIBLE);
                    tvAboutmeTranslate.setVisibility(View.GONE);
                    ivTranslate.setVisibility(View.GONE);
                    tvTranslate.setVisibility(View.GONE);

                    // Each opening sends the current about-me text again rather than reusing an
                    // earlier result.
                    new Translator().translate(mContext, tvAboutme.getText().toString(), new TranslateCallback() {
                        @Override
                        public void onTranslated(String text) {
                            tvAboutmeTranslate.setText(text);
                            tvAboutmeTranslate.setVisibility(View.VISIBLE);
                            svsTranslate.setVisibility(View.GONE);
                            ivTranslate.setVisibility(View.VISIBLE);
                            tvTranslate.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    rlTranslate.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void initProfileTabData() {
        // Rebuilds the list from scratch, so repeated calls add no duplicates; it reads
        // userProfileBasic directly, so the profile must be loaded first.
        userDetailBeans.clear();
        // Each field's code is looked up in its own dictionary table; an empty text skips that
        // row, so rows keep this fixed order with the unmatched ones left out.
        String want = DictionaryUtils.getText(1019, "" + userProfileBasic.getWant());
        if (!TextUtils.isEmpty(want)) {
            UserDetailBean detail = new UserDetailBean();
            detail.setImage(R.drawable.icon_profile_want);
            detail.setText(want);
            // Every row uses the theme color; only the icon and the dictionary table differ
            // between rows.
            detail.setNeedThemeColor(true);
            userDetailBeans.add(detail);
        }

        String height = DictionaryUtils.getText(1002, "" + userProfileBasic.getHeight());
        if (!TextUtils.isEmpty(height)) {
            UserDetailBean detail = new UserDetailBean();
            detail.setImage(R.drawable.icon_profile_height_s);
            detail.setText(height);
            detail.setNeedThemeColor(true);
            userDetailBeans.add(detail);
        }

        String body = DictionaryUtils.getText(1021, "" + userProfileBasic.getBodytype());
        if (!TextUtils.isEmpty(body)) {
            UserDetailBean detail = new UserDetailBean();
            detail.setImage(R.drawable.icon_profile_bodytype_s);
            detail.setText(body);
            detail.setNeedThemeColor(true);
            userDetailBeans.add(detail);
        }

        String eye = DictionaryUtils.getText(1026, "" + userProfileBasic.getEyecolor());
        if (!TextUtils.isEmpty(eye)) {
            UserDetailBean detail = new UserDetailBean();
            detail.setImage(R.drawable.icon_profile_eyes_s);
            detail.setText(eye);
            detail.setNeedThemeColor(true);
            userDetailBeans.add(detail);
        }

        String hair = DictionaryUtils.getText(1027, "" + userProfileBasic.getHaircolor());
        if (!TextUtils.isEmpty(hair)) {
            UserDetailBean detail = new UserDetailBean();
            detail.setImage(R.drawable.icon_profile_hair_s);
            detail.setText(hair);
            detail.setNeedThemeColor(true);
            userDetailBeans.add(detail);
        }

        String ethnicity = DictionaryUtils.getText(1017, "" + userProfileBasic.getEthnicity());
        if (!TextUtils.isEmpty(ethnicity)) {
            UserDetailBean detail = new UserDetailBean();
            detail.setImage(R.drawable.icon_profile_ethnicity_s);
            detail.setText(ethnicity);
            detail.setNeedThemeColor(true);
            userDetailBeans.add(detail);
        }

        String smoker = DictionaryUtils.getText(1016, "" + userProfileBasic.getSmoker());
        if (!TextUtils.isEmpty(smoker)) {
            UserDetailBean detail = new UserDetailBean();
            detail.setImage(R.drawable.icon_profile_smoking_s);
            detail.setText(smoker);
            detail.setNeedThemeColor(true);
            userDetailBeans.add(detail);
        }

        String drinking = DictionaryUtils.getText(1020, "" + userProfileBasic.getDrinking());
        if (!TextUtils.isEmpty(drinking)) {
            UserDetailBean detail = new UserDetailBean();
            detail.setImage(R.drawable.icon_profile_drinking_s);
            detail.setText(drinking);
            detail.setNeedThemeColor(true);
            userDetailBeans.add(detail);
        }

        String marital = DictionaryUtils.getText(1022, "" + userProfileBasic.getMarital());
        if (!TextUtils.isEmpty(marital)) {
            UserDetailBean detail = new UserDetailBean();
            detail.setImage(R.drawable.icon_profile_marital_s);
            detail.setText(marital);
            detail.setNeedThemeColor(true);
            userDetailBeans.add(detail);
        }

        String sexualorientation = DictionaryUtils.getText(1015, "" + userProfileBasic.getSexual());
        if (!TextUtils.isEmpty(sexualorientation)) {
            UserDetailBean detail = new UserDetailBean();
            detail.setImage(R.drawable.icon_profile_sexualorientation_s);
            detail.setText(sexualorientation);
            detail.setNeedThemeColor(true);
            userDetailBeans.add(detail);
        }

    }
}
