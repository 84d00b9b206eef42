package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)

public class UserpageActivityTest extends ServerScreens {

    @Test
    public void headerAndItsThreeTabs() throws Exception {
        login("erin", "erin123");
        final UserpageActivity activity = start(UserpageActivity.class, new Intent().putExtra("uid", 1));
        waitFor(() -> "Alice".equals(activity.headHolder.name.getText().toString()) && activity.works.size() == 2);
        assertEquals("Demo track", activity.works.get(0).getTitle());
        assertEquals("3", activity.headHolder.fansCount.getText().toString());

        activity.headHolder.followTab.performClick();
        waitFor(() -> activity.followers.size() == 1);
        assertEquals("Carol", activity.followers.get(0).getNickname());
        assertEquals(activity.followAdapter, adapter(activity));

        activity.headHolder.fansTab.performClick();
        waitFor(() -> activity.fans.size() == 3);
        assertEquals(activity.fanAdapter, adapter(activity));

        activity.headHolder.workTab.performClick();
        assertEquals(activity.workAdapter, adapter(activity));
    }

    private static ListAdapter adapter(UserpageActivity activity) {
        ListAdapter a = activity.listView.getRefreshableView().getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
