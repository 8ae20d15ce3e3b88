package android.core.compat.fragment;

import android.core.compat.app.App;
import android.core.compat.app.BaseFragment;
import android.core.compat.bean.UserBasicBean;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import bus.EventBusHelper;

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
 * The profile tab of the signed-in user; initData shows the user and runs again on the events
 * that change what it shows.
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

    public void initData() {
        UserBasicBean user = App.getCurrentUser();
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

    @Subscribe
    public void onUpgradeSuccessEvent(UpgradeSuccessEvent event) {
        initData();
    }
}
