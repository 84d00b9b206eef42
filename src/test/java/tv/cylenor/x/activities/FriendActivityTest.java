/*
 * Logs in, waits for the first page of friends (Carol alone), then stops the server so the next
 * pull-up request fails. The failure toast must appear and the page counter must stay at 1, so a
 * failed load does not move the list to the next page.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest extends ServerScreens {

    @Test
    public void aFailedPullUpKeepsThePage() throws Exception {
        login("alice", "alice123");
        final FriendActivity activity = start(FriendActivity.class, new Intent());
        waitFor(() -> activity.friends.size() == 1);
        assertEquals("Carol", activity.friends.get(0).getNickname());

        server.stop();
        // The refresh listener is built and called directly, as the list would call it, so no drag
        // gesture is needed.
        new FriendActivity$RefreshListener(activity).onPullUpToRefresh(activity.mListView);
        waitFor(() -> "获取我的好友失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, activity.page);
    }
}
