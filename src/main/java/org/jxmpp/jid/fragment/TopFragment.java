/*
 * Hosts two TopUserFragment pages, created with false and true, in a pager with swiping turned off
 * and page titles from a string array. The pages and adapter are built in onCreate, and
 * onViewCreated attaches the adapter, then hands the pager and titles to a callback registered
 * through addInitViewPager.
 */
package org.jxmpp.jid.fragment;

import adapter.MainPagerAdapter;

import android.core.compat.app.BaseFragment;
import android.core.compat.view.NoScrollViewPager;
import android.os.Bundle;
import android.view.View;

import com.socialnetworksdm.sdmdating.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import listener.OnViewPagerReadyCallback;

@ContentView(R.layout.fragment_home_page)
public class TopFragment extends BaseFragment {

    @ViewInject(R.id.vpContent)
    private NoScrollViewPager vpContent;

    private List<BaseFragment> fragments = new ArrayList<>();
    private MainPagerAdapter mFragmentAdapter;

    private String titles[];

    /**
     * Set through addInitViewPager; it fires only if set before the view is created.
     */
    private OnViewPagerReadyCallback viewPagerReadyCallback = null;

    public static TopFragment getInstance() {
        return new TopFragment();
    }

    public TopFragment addInitViewPager(OnViewPagerReadyCallback listener) {
        this.viewPagerReadyCallback = listener;
        return this;
    }

    /**
     * Returns 0 until the pager view has been injected.
     */
    public int getCurrentItem() {
        if (vpContent != null) {
            return vpContent.getCurrentItem();
        }

        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = mContext.getResources().getStringArray(R.array.top_fragment);

        // Built in onCreate so the adapter exists before onViewCreated attaches it.
        fragments.add(TopUserFragment.getInstance(false));
        fragments.add(TopUserFragment.getInstance(true));

        mFragmentAdapter = new MainPagerAdapter(getChildFragmentManager(), titles, fragments);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vpContent.setAdapter(mFragmentAdapter);

        if (viewPagerReadyCallback != null) {
            viewPagerReadyCallback.onViewPagerReady(vpContent, titles);
        }


        vpContent.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither is torn down while the other is shown.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setNoScroll(true);
    }
}
