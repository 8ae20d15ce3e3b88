/*
 * Another user's profile page. The NICKNAME argument fills the title at once, and loadProfile
 * later replaces it with the server's value. Subclasses extend the page through the two hooks,
 * which run after userProfileBasic is set. A RefreshUserProfileEvent repeats the whole load, hooks
 * included.
 */
package android.core.compat.fragment;

import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.bean.UserDetailBean;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import api.NearUserApi;
import api.ResponseCallback;

import app.config.ResponseStatus;

import bus.EventBusHelper;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socialnetworksdm.sdmdating.R;

import config.BundleKeys;

import event.RefreshUserProfileEvent;

import image.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A user's profile page: loads the profile of the USER_CODE argument from the server, then runs
 * loadSuccess and initProfileTabData and shows userDetailBeans.
 */
@ContentView(R.layout.fragment_user_profile_details)
public class UserProfileDetailsFragment extends BaseFragment {

    /**
     * Null until the first successful load. It is set before the hooks run, so subclasses can read
     * it inside them.
     */
    protected UserBasicBean userProfileBasic;
    protected String userCode;
    /**
     * Subclasses fill this list in initProfileTabData. showDetails only reads it, drawing one row
     * per entry.
     */
    protected List<UserDetailBean> userDetailBeans = new ArrayList<>();

    @ViewInject(R.id.tvAboutme)
    protected TextView tvAboutme;
    @ViewInject(R.id.rlTranslate)
    protected View rlTranslate;
    @ViewInject(R.id.svsTranslate)
    protected View svsTranslate;
    @ViewInject(R.id.tvAboutmeTranslate)
    protected TextView tvAboutmeTranslate;
    @ViewInject(R.id.ivTranslate)
    protected View ivTranslate;
    @ViewInject(R.id.tvTranslate)
    protected View tvTranslate;
    @ViewInject(R.id.tvNickname)
    private TextView tvNickname;
    @ViewInject(R.id.sdvAvatar)
    private SimpleDraweeView sdvAvatar;
    @ViewInject(R.id.llDetails)
    private LinearLayout llDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; the USER_CODE taken from it is the user every load
        // requests.
        userCode = getArguments().getString(BundleKeys.USER_CODE);
        EventBusHelper.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvNickname.setText(getArguments().getString(BundleKeys.NICKNAME));
        loadProfile();
    }

    private void loadProfile() {
        NearUserApi.getUserProfile(userCode, new ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean bean) {
                // A non-success status shows the server's message and leaves the page as it was.
                if (bean.getStatus() != ResponseStatus.SUCCESS) {
                    ((BaseActivity) mContext).showSerErrorMsg(bean.getStatus());
                    return;
                }
                userProfileBasic = JSON.parseObject(bean.getResult(), UserBasicBean.class);
                tvNickname.setText(userProfileBasic.getNickname());
                tvAboutme.setText(userProfileBasic.getAboutme());
                AvatarLoader.loadAvatar(sdvAvatar, userProfileBasic.getHeadimage(), userProfileBasic.getGender());
                // Order matters: showDetails must come last so that it draws what
                // initProfileTabData has just put into userDetailBeans.
                loadSuccess();
                initProfileTabData();
                showDetails();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((BaseActivity) mContext).ShowTopErrMsg(R.string.sys_request_failed);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showDetails() {
        // Old rows are removed first, so a reload replaces the details instead of appending a
        // second copy.
        llDetails.removeAllViews();
        for (UserDetailBean detail : userDetailBeans) {
            TextView line = new TextView(mContext);
            line.setText(detail.getText());
            // getImage is a drawable resource id placed left of the text; 0 on the other three
            // sides means no drawable. The padding below is in pixels.
            line.setCompoundDrawablesWithIntrinsicBounds(detail.getImage(), 0, 0, 0);
            line.setCompoundDrawablePadding(8);
            // Entries flagged isNeedThemeColor use the theme colour; all others use the plain text
            // colour.
            line.setTextColor(ContextCompat.getColor(mContext, detail.isNeedThemeColor() ? R.color.theme : R.color.text));
            llDetails.addView(line);
        }
    }

    /**
     * Runs when the profile has loaded into userProfileBasic.
     */
    public void loadSuccess() {
    }

    /**
     * Fills userDetailBeans from userProfileBasic.
     */
    public void initProfileTabData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserProfileUI(RefreshUserProfileEvent event) {
        loadProfile();
    }
}
