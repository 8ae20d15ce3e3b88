/*
 * Main screen with three pages in one pager: the top boards, connections and my profile. onCreate
 * builds the pages, keeps them all alive, starts the chat login and subscribes to the event bus,
 * which onDestroy undoes. Bottom tab clicks choose the page and show the upper bar on the first
 * page only. The upper bar's own tabs are rebuilt whenever TopFragment reports its inner pager and
 * titles.
 */
package android.core.compat.activity;

import android.core.compat.app.BaseActivity;
import android.core.compat.app.BaseFragment;
import android.core.compat.view.NoScrollViewPager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import adapter.MainPagerAdapter;

import app.config.ResponseStatus;

import bus.EventBusHelper;

import chat.ChatManager;

import com.socialnetworksdm.sdmdating.R;

import event.SessionExpiredEvent;

import java.util.Arrays;
import java.util.List;

import listener.OnViewPagerReadyCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jxmpp.jid.fragment.SConnectionFragment;
import org.jxmpp.jid.fragment.SMyProfileFragment;
import org.jxmpp.jid.fragment.TopFragment;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The launcher: the top boards, the connections and my profile, switched by the bottom tabs.
 * The top boards' own tabs stand above them. An expired session is told to the user.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements OnViewPagerReadyCallback {

    @ViewInject(R.id.vpMain)
    private NoScrollViewPager vpMain;
    @ViewInject(R.id.llTabs)
    private LinearLayout llTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: onTabClick maps the bottom tabs to indices 0, 1 and 2, and the main_tabs
        // titles must follow the same order.
        List<BaseFragment> pages = Arrays.asList(TopFragment.getInstance(), SConnectionFragment.newInstance(), SMyProfileFragment.newInstance());
        vpMain.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), getResources().getStringArray(R.array.main_tabs), pages));
        // A limit equal to the page count, here 3, keeps every page's view alive while switching.
        vpMain.setOffscreenPageLimit(pages.size());
        vpMain.setNoScroll(true);
        ChatManager.login();
        // Registered here and unregistered in onDestroy, so session-expired events reach the
        // activity only while it exists.
        EventBusHelper.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and go on
        // delivering to it.
        EventBusHelper.getDefault().unregister(this);
    }

    /**
     * The top boards' pager, new or restored with the activity, tells this bar when it is ready.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof TopFragment) {
            ((TopFragment) fragment).addInitViewPager(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionExpiredEvent(SessionExpiredEvent event) {
        // Delivered on the main thread, which the toast shown by showSerErrorMsg needs.
        showSerErrorMsg(ResponseStatus.SESSION_EXPIRED);
    }

    @Event({R.id.tvTabTop, R.id.tvTabConnection, R.id.tvTabMe})
    private void onTabClick(View v) {
        // Any id other than the first two, which here can only be tvTabMe, selects page 2.
        int page = v.getId() == R.id.tvTabTop ? 0 : v.getId() == R.id.tvTabConnection ? 1 : 2;
        vpMain.setCurrentItem(page);
        // The upper tab bar belongs to the top boards, so it is hidden on pages 1 and 2.
        llTabs.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewPagerReady(ViewPager viewPager, String[] titles) {
        // Cleared first, so a repeated call (for example after a restore) does not add duplicate
        // tabs.
        llTabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            // A final copy of i for the lambda, so each tab moves the inner pager to its own
            // index.
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            // Zero width with weight 1 splits the bar evenly: four titles each get a quarter.
            llTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The pager calls back while the screen is being measured, after this bar was: lay it out again.
        llTabs.post(llTabs::requestLayout);
    }
}
