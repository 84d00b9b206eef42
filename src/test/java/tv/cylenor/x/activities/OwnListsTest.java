/*
 * Tests for the user's own lists: favourites, the blacklist and viewing history. Each test creates
 * one or two entries through HttpApi as erin, waits until the screen lists them, and removes them
 * through the screen. Where HttpApi offers a list call, the test then asks the server again to
 * confirm the removal took effect there too.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.FavorVo;
import tv.cylenor.x.data.HistoryVo;
import tv.cylenor.x.http.HttpApi;

@RunWith(RobolectricTestRunner.class)
public class OwnListsTest extends ServerScreens {

    @Test
    @SuppressWarnings("unchecked")
    public void removeAFavourite() throws Exception {
        login("erin", "erin123");
        // Work 3 is added as a favourite on the server, so the screen has one entry to load.
        HttpApi.collectWork(context, 3, nodata());
        assertEquals("success", answer());
        final FavorActivity activity = start(FavorActivity.class, new Intent());
        waitFor(() -> activity.favors.size() == 1);

        // The right button switches the list into selection mode, where clicking a row selects it.
        activity.rightButton.performClick();
        ListView list = activity.listView.getRefreshableView();
        // Position 1 is the first favourite, because the pull-to-refresh list keeps a header at
        // position 0.
        list.performItemClick(null, 1, 0);
        assertTrue(activity.removeButton.isEnabled());
        activity.removeButton.performClick();
        // The wait also requires the refresh to have ended, so the following checks see the list's
        // final state.
        waitFor(() -> activity.favors.isEmpty() && !activity.listView.isRefreshing());
        assertEquals(View.GONE, activity.bottomBox.getVisibility());
        assertFalse(activity.removeButton.isEnabled());

        // Page 1 with 20 items is fetched from the server, and an empty result shows the removal
        // happened there too.
        HttpApi.getMyCollectWorkList(context, 1, 20, list(FavorVo.class));
        assertTrue(((List<FavorVo>) answer()).isEmpty());
    }

    @Test
    public void unbanTwoUsersOneAfterTheOther() throws Exception {
        login("erin", "erin123");
        // Users 2 and 3 are blacklisted, so the screen lists two rows.
        for (int uid : new int[] {2, 3}) {
            HttpApi.addSocialBlacklist(context, uid, nodata());
            assertEquals("success", answer());
        }
        BanActivity activity = start(BanActivity.class, new Intent());
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        first.findViewById(R.id.unban).performClick();
        Thread.sleep(500); // the first answer arrives first
        second.findViewById(R.id.unban).performClick();
        // Both rows must be gone, one per unban click.
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void clearTheHistory() throws Exception {
        login("erin", "erin123");
        // One view record is saved, so HistoryActivity loads exactly one entry.
        HttpApi.saveViewRecord(context, "2026-01-01 10:00:00", 6, 30, 10, 10, nodata());
        assertEquals("success", answer());
        final HistoryActivity activity = start(HistoryActivity.class, new Intent());
        waitFor(() -> activity.histories.size() == 1);

        activity.clearButton.performClick();
        waitFor(() -> activity.histories.isEmpty());
        // An empty first page from the server shows the history was cleared there as well.
        HttpApi.getMyViewRecord(context, 1, 20, list(HistoryVo.class));
        assertTrue(((List<HistoryVo>) answer()).isEmpty());
    }
}
