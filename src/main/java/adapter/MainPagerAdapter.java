/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment, and titles each page
 * with the array entry at the same index.
 */
package adapter;

import android.core.compat.app.BaseFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, titled by position.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Read by position, so it must hold at least as many entries as there are fragments, or
     * getPageTitle throws for the later pages.
     */
    private final String[] titles;
    private final List<BaseFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, String[] titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragments, not the titles.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
