/*
 * Checks the page of user 1 as seen by a logged-in user. It covers the header, the works, follow
 * and fans tabs that swap the list's adapter, and a like whose answer arrives after its list row
 * has been rebound to another work. Each test logs in through ServerScreens, starts the screen
 * with the uid extra and waits for the activity's lists to fill from the server.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.cylenor.x.R;


@RunWith(RobolectricTestRunner.class)

public class UserpageActivityTest extends ServerScreens {

    @Test
    public void headerAndItsThreeTabs() throws Exception {
        login("erin", "erin123");
        final UserpageActivity activity = start(UserpageActivity.class, new Intent().putExtra("uid", 1));
        // The header and the first tab, works, load together: the name Alice and two works.
        waitFor(() -> "Alice".equals(activity.headHolder.name.getText().toString()) && activity.works.size() == 2);
        assertEquals("Demo track", activity.works.get(0).getTitle());
        assertEquals("3", activity.headHolder.fansCount.getText().toString());

        activity.headHolder.followTab.performClick();
        waitFor(() -> activity.followers.size() == 1);
        assertEquals("Carol", activity.followers.get(0).getNickname());
        // Each tab puts its own adapter on the same list view.
        assertEquals(activity.followAdapter, adapter(activity));

        activity.headHolder.fansTab.performClick();
        waitFor(() -> activity.fans.size() == 3);
        assertEquals(activity.fanAdapter, adapter(activity));

        activity.headHolder.workTab.performClick();
        // Switching back to works reuses the works adapter without waiting on the server.
        assertEquals(activity.workAdapter, adapter(activity));
    }

    @Test
    public void aLikeAnsweredAfterItsRowIsReusedMarksTheLikedWork() throws Exception {
        login("erin", "erin123");
        final UserpageActivity activity = start(UserpageActivity.class, new Intent().putExtra("uid", 1));
        waitFor(() -> activity.works.size() == 2);
        ListView list = activity.listView.getRefreshableView();
        // Binds a row for work 0 directly through the adapter, with no recycled view.
        View row = activity.workAdapter.getView(0, null, list);
        row.findViewById(R.id.ll_praise_box).performClick();
        // the row is scrolled off and reused for the other work before the answer arrives
        activity.workAdapter.getView(1, row, list);
        // Exactly one work ends up liked, and the assertions below prove it is work 0, with a
        // count of 1.
        waitFor(() -> activity.works.get(0).getIsDigg() + activity.works.get(1).getIsDigg() == 1);
        assertEquals(1, activity.works.get(0).getIsDigg());
        assertEquals(1, activity.works.get(0).getDiggNum());
    }

    private static ListAdapter adapter(UserpageActivity activity) {
        // A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter, so the
        // wrapped one is returned for comparison.
        ListAdapter a = activity.listView.getRefreshableView().getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
