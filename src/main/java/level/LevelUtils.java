/*
 * Maps charm or wealth values to one of four levels and returns the matching icon or background
 * drawable id. All four getters share one threshold scan in levelIndex.
 */
package level;

import com.socialnetworksdm.sdmdating.R;

/**
 * Charm and wealth levels: a value reaches level n + 1 at THRESHOLDS[n].
 */
public class LevelUtils {

    /**
     * Each drawable array must stay as long as this one, because levelIndex can return up to its
     * last index.
     */
    private static final int[] THRESHOLDS = {0, 100, 1000, 10000};
    private static final int[] CHARM_ICONS = {R.drawable.icon_charm_1, R.drawable.icon_charm_2, R.drawable.icon_charm_3, R.drawable.icon_charm_4};
    private static final int[] CHARM_BGS = {R.drawable.bg_charm_1, R.drawable.bg_charm_2, R.drawable.bg_charm_3, R.drawable.bg_charm_4};
    private static final int[] WEALTH_ICONS = {R.drawable.icon_wealth_1, R.drawable.icon_wealth_2, R.drawable.icon_wealth_3, R.drawable.icon_wealth_4};
    private static final int[] WEALTH_BGS = {R.drawable.bg_wealth_1, R.drawable.bg_wealth_2, R.drawable.bg_wealth_3, R.drawable.bg_wealth_4};

    /**
     * Steps up while the next threshold is reached. For example, 1234 passes 100 and 1000 but not
     * 10000, giving index 2. Values below 100, negatives included, stay at 0, and anything from
     * 10000 up stops at 3.
     */
    private static int levelIndex(int value) {
        int index = 0;
        while (index + 1 < THRESHOLDS.length && value >= THRESHOLDS[index + 1]) {
            index++;
        }
        return index;
    }

    public static int getCharmLevelIcon(int charm) {
        return CHARM_ICONS[levelIndex(charm)];
    }

    public static int getCharmLevelBg(int charm) {
        return CHARM_BGS[levelIndex(charm)];
    }

    public static int getWealthLevelIcon(int wealth) {
        return WEALTH_ICONS[levelIndex(wealth)];
    }

    public static int getWealthLevelBg(int wealth) {
        return WEALTH_BGS[levelIndex(wealth)];
    }
}
