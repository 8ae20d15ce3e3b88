/*
 * Callback that hands over a ready ViewPager together with the titles of its pages.
 */
package listener;

import androidx.viewpager.widget.ViewPager;

public interface OnViewPagerReadyCallback {
    void onViewPagerReady(ViewPager viewPager, String[] titles);
}
