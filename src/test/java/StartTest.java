/*
 * Checks the app's start in one test: the application built from the manifest is SDMApp, the gift
 * catalog gives the expected names and prices, the package's launch intent resolves to
 * MainActivity, and that activity's main pager holds three pages of fixed fragment types under a
 * tab strip whose first two labels are asserted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.core.compat.activity.MainActivity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.config.GiftCatalog;

import com.socialnetworksdm.sdmdating.R;

import org.junit.Test;
import org.jxmpp.jid.app.SDMApp;
import org.jxmpp.jid.fragment.SConnectionFragment;
import org.jxmpp.jid.fragment.SMyProfileFragment;
import org.jxmpp.jid.fragment.TopFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.Harness;

public class StartTest extends Harness {

    @Test
    public void launcherOpensThroughSdmAppWithItsThreePages() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SDMApp);
        // Catalog lookups take the numeric type from the GiftType enum; no server call is
        // involved.
        assertEquals("Castle", GiftCatalog.getGiftName(GiftCatalog.GiftType.Gift1.getType()));
        assertEquals(1888, GiftCatalog.getGiftPrice(GiftCatalog.GiftType.Gift1.getType()));
        assertEquals("Lollipop", GiftCatalog.getGiftName(GiftCatalog.GiftType.Gift5.getType()));
        assertEquals(10, GiftCatalog.getGiftPrice(GiftCatalog.GiftType.Gift5.getType()));

        // Resolving the launch intent through the package manager checks that the manifest names
        // MainActivity as the launcher, instead of starting the class directly.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ViewPager pages = main.findViewById(R.id.vpMain);
        assertEquals(3, pages.getAdapter().getCount());
        // instantiateItem returns the fragment the adapter gives each position, 0 to 2, so page
        // order is checked along with the types.
        assertTrue(pages.getAdapter().instantiateItem(pages, 0) instanceof TopFragment);
        assertTrue(pages.getAdapter().instantiateItem(pages, 1) instanceof SConnectionFragment);
        assertTrue(pages.getAdapter().instantiateItem(pages, 2) instanceof SMyProfileFragment);
        LinearLayout tabs = main.findViewById(R.id.llTabs);
        assertEquals("Charm", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Wealth", ((TextView) tabs.getChildAt(1)).getText().toString());
    }
}
