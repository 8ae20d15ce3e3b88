/*
 * Shows the signed-in user's nickname and avatar through initData. initData runs when the view is
 * created, after a resume's sync succeeds, and on push, refresh-UI and upgrade events. It reads
 * App.getCurrentUser each time and keeps no copy of the user.
 */
package android.core.compat.fragment;

import android.core.compat.app.App;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.UserBasicBean;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import api.NearUserApi;
import api.ResponseCallback;

import app.config.ResponseStatus;

import bus.EventBusHelper;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.facebook.drawee.view.SimpleDraweeView;
import com.socialnetworksdm.sdmdating.R;

import event.PushMessageEvent;
import event.RefreshUIEvent;
import event.UpgradeSuccessEvent;

import image.AvatarLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The profile tab of the signed-in user; initData shows the user, again each time the tab resumes
 * with the user as the server holds them, and on the events that change what it shows.
 */
@ContentView(R.layout.fragment_my_profile)
public class MyProfileFragment extends BaseFragment {

    @ViewInject(R.id.sdvAvatar)
    private SimpleDraweeView sdvAvatar;
    @ViewInject(R.id.tvNickname)
    private TextView tvNickname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so the subscribers live as long as the
        // fragment itself, not only as long as its view.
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
        initData();
    }

    /**
     * Copies the server's user into the signed-in one, whose session stays, and saves it.
     */
    @Override
    public void onResume() {
        super.onResume();
        NearUserApi.syncUserInfo(new ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean bean) {
                // The request may finish after the fragment was removed or the user signed out.
                // These checks keep the reply away from a detached fragment and a missing user.
                if (bean.getStatus() == ResponseStatus.SUCCESS && App.getCurrentUser() != null && isAdded()) {
                    // parseObject writes the reply's keys into the existing user object instead of
                    // creating a new one. Keys the reply leaves out keep their current values.
                    new DefaultJSONParser(bean.getResult()).parseObject(App.getCurrentUser());
                    App.saveUser();
                    initData();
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

    public void initData() {
        UserBasicBean user = App.getCurrentUser();
        // With no signed-in user, the views keep whatever they showed before.
        if (user != null) {
            tvNickname.setText(user.getNickname());
            AvatarLoader.loadAvatar(sdvAvatar, user.getHeadimage(), user.getGender());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushMessageEvent(PushMessageEvent event) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshUIEvent(RefreshUIEvent event) {
        initData();
    }

    /**
     * Without a threadMode this subscriber runs on the posting thread. The two subscribers above
     * are moved to the main thread.
     */
    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        initData();
    }
}
