/*
 * Robolectric tests of the gift lists against the harness server. One test covers my received
 * gifts, paged fifteen at a time. The others cover the users who sent gifts to a given user: a
 * network error and retry, an empty result, and a start without extras.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.core.compat.app.App;
import android.view.View;
import android.widget.TextView;

import app.config.ApiUrls;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.socialnetworksdm.sdmdating.R;

import config.BundleKeys;

import java.lang.reflect.Field;

import org.junit.Test;
import org.jxmpp.jid.activity.GiftUserActivity;
import org.jxmpp.jid.activity.MyGiftActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.Harness;

public class GiftListsTest extends Harness {

    private static boolean noMore(XRecyclerView list) throws Exception {
        // Reads the private noMore flag of XRecyclerView by reflection, which shows whether paging
        // has stopped.
        Field field = XRecyclerView.class.getDeclaredField("noMore");
        field.setAccessible(true);
        return field.getBoolean(list);
    }

    private static String row(XRecyclerView list, int position, int viewId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    /**
     * Opens the senders screen with the user code extra, as the app passes it.
     */
    private static GiftUserActivity senders(String userCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftUserActivity.class).putExtra(BundleKeys.USER_CODE, userCode);
        return Robolectric.buildActivity(GiftUserActivity.class, intent).setup().get();
    }

    @Test
    public void myGiftsLoadByPagesOfFifteenNewestFirstAndClearTheNewGiftCounters() throws Exception {
        // A non-zero counter lets the test see that opening the screen resets it.
        App.newGiftCount2 = 3;
        MyGiftActivity activity = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        XRecyclerView list = activity.findViewById(R.id.giftXRV);
        await(() -> list.getAdapter().getItemCount() == 15);
        assertEquals(0, App.newGiftCount2);
        assertFalse(noMore(list));
        assertEquals(View.GONE, activity.findViewById(R.id.mUILoadingView).getVisibility());
        assertEquals("My gifts", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Uma", row(list, 0, R.id.tvName));
        assertTrue(row(list, 0, R.id.tvInfo).startsWith("Lamborghini  2025-12-"));

        // Scrolling to the last row of the first page triggers the next load. 17 rows means the
        // second page held 2, fewer than 15, so paging ends.
        list.scrollToPosition(14);
        await(() -> list.getAdapter().getItemCount() == 17);
        assertTrue(noMore(list));
    }

    @Test
    public void giftSendersShowTheNetworkErrorThenLoadOnRetry() {
        String server = ApiUrls.baseUrl;
        // Port 1 on loopback refuses connections, which makes the first load fail.
        ApiUrls.baseUrl = "http://127.0.0.1:1/";
        GiftUserActivity activity = senders(ME);
        await(() -> activity.findViewById(R.id.vNetError) != null);

        // The real base URL is restored before tapping the error view, so the retry succeeds.
        ApiUrls.baseUrl = server;
        activity.findViewById(R.id.vNetError).performClick();
        XRecyclerView list = activity.findViewById(R.id.giftXRV);
        await(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("Bob", row(list, 0, R.id.tvName));
        assertEquals(" x 1888", row(list, 0, R.id.tvInfo));
    }

    @Test
    public void giftSendersOfAUserWithoutGiftsShowTheEmptyView() {
        GiftUserActivity activity = senders("u1020");
        await(() -> activity.findViewById(R.id.vEmpty) != null);
        // With the empty view shown, the loading view stays visible, unlike a successful load,
        // where it is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mUILoadingView).getVisibility());
    }

    @Test
    public void giftSendersWithoutExtrasClose() {
        // Without a user code extra, the activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(GiftUserActivity.class).setup().get().isFinishing());
    }
}
