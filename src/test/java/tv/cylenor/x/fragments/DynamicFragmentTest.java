/*
 * Hosts DynamicFragment in a bare FragmentActivity and checks the feed it loads from the server
 * that ServerScreens starts. The login, waitFor and reply helpers are inherited from
 * ServerScreens. commitNow attaches the fragment at once, so its first request is already out when
 * the wait starts. The tests then read the fragment's dynamics list and adapter directly.
 */
package tv.cylenor.x.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.CommentWorkActivity;
import tv.cylenor.x.activities.ServerScreens;
import tv.cylenor.x.http.HttpApi;

/**
 * The followed users' feed against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicFragmentTest extends ServerScreens {

    @Test
    public void feedAndItsCommentsScreenShowWhatTheCommenterWrote() throws Exception {
        // alice follows carol, who wrote "Sing another one" under alice's work 1 in the seed
        login("alice", "alice123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final DynamicFragment feed = new DynamicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        waitFor(() -> feed.dynamics.size() == 2);
        // The order of the two entries is not assumed; the comment entry is the one of type
        // commentWork.
        int comment = feed.dynamics.get(0).getDynamicType().equals("commentWork") ? 0 : 1;
        // With null convertView and parent, the adapter builds a standalone row.
        View row = feed.dynamicAdapter.getView(comment, null, null);
        assertEquals("Sing another one", ((TextView) row.findViewById(R.id.txt_dynamic_content)).getText().toString());

        // The click starts CommentWorkActivity, built here from the recorded intent. Its first
        // comment row sits after the list's header views.
        row.findViewById(R.id.rel_all).performClick();
        CommentWorkActivity comments = Robolectric.buildActivity(CommentWorkActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.wo_zhu_ye_gallery)).getRefreshableView();
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Sing another one", ((TextView) row.findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void aSingleLikeShowsTheWorksTitle() throws Exception {
        // carol, whom alice follows, likes alice's "Demo track" ("Recorded at home")
        login("carol", "carol123");
        // carol's like goes through HttpApi first, and answer() must read success. After that,
        // alice's feed holds three entries.
        HttpApi.diggWork(context, 2, nodata());
        assertEquals("success", answer());
        login("alice", "alice123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final DynamicFragment feed = new DynamicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        waitFor(() -> feed.dynamics.size() == 3);
        // The scan looks for the diggWork entry and relies on one being among the three.
        int like = 0;
        while (!feed.dynamics.get(like).getDynamicType().equals("diggWork")) {
            like++;
        }
        View row = feed.dynamicAdapter.getView(like, null, null);
        assertEquals("Demo track", ((TextView) row.findViewById(R.id.txt_work_title1)).getText().toString());
    }

    @Test
    public void aFeedClosedBeforeItsAnswerDoesNotCrash() throws Exception {
        login("alice", "alice123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final DynamicFragment feed = new DynamicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // The feed leaves the screen while its first page is on the way.
        host.getSupportFragmentManager().beginTransaction().remove(feed).commitNow();
        // The reply still lands in the removed fragment: loading turns false and both seeded
        // entries are stored.
        waitFor(() -> !feed.loading);
        assertEquals(2, feed.dynamics.size());
    }
}
