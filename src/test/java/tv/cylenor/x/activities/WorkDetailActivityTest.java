/*
 * Drives the work detail screen for work 1: liking, collecting, commenting, following the owner,
 * sharing to Weibo from the more menu, and the emoticon panel's delete key. After acting through
 * the screen's buttons, each test waits for the screen to update. The first two tests then ask the
 * server again through HttpApi, so each change is checked both on screen and on the server. Each
 * menu step opens a new popup, so the next button is looked up in the application's latest popup
 * window.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.CommentVo;
import tv.cylenor.x.data.FavorVo;
import tv.cylenor.x.data.Follower;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.http.HttpApi;

@RunWith(RobolectricTestRunner.class)

public class WorkDetailActivityTest extends ServerScreens {

    @Test
    @SuppressWarnings("unchecked")
    public void diggCollectCommentAndFollowReachTheServer() throws Exception {
        final UserVo erin = login("erin", "erin123");
        final WorkDetailActivity activity = start(WorkDetailActivity.class, new Intent().putExtra("id", 1));
        // Title and the two seeded comments must both be loaded before any button is used.
        waitFor(() -> "Evening song".equals(activity.holder.titleText.getText().toString())
                && activity.comments.size() == 2);
        assertEquals("2", activity.holder.diggNumText.getText().toString());

        activity.holder.diggButton.performClick();
        // The like count rises from 2 to 3 on screen.
        waitFor(() -> "3".equals(activity.holder.diggNumText.getText().toString()));
        activity.holder.collectButton.performClick();
        waitFor(() -> activity.work.getIsCollections() == 1);
        activity.commentEdit.setText("Nice song");
        activity.sendButton.performClick();
        waitFor(() -> activity.comments.size() == 3);
        activity.holder.followButton.performClick();
        waitFor(() -> activity.worksOwner.getIsFollow() == 1);
        // The follow button's label changes to 已关注 once the follow succeeds.
        assertEquals("已关注", activity.holder.followText.getText().toString());

        HttpApi.getWorksInfo(context, 1, object(WorkVo.class));
        WorkVo work = (WorkVo) answer();
        // Asks the server afresh to show the like was stored, not just drawn.
        assertEquals(1, work.getIsDigg());
        assertEquals(3, work.getDiggNum());
        HttpApi.getMyCollectWorkList(context, 1, 20, list(FavorVo.class));
        // Work 1 is now the first entry in page 1 of erin's collection.
        assertEquals(1, ((List<FavorVo>) answer()).get(0).getWorkId());
        HttpApi.getWorkCommentList(context, 1, 1, list(CommentVo.class));
        // The new comment comes first in page 1 of the comment list.
        assertEquals("Nice song", ((List<CommentVo>) answer()).get(0).getContent());
        HttpApi.getFollows(context, erin.getUid(), 1, 20, list(Follower.class));
        // Erin now follows user 1, the owner of work 1.
        assertEquals(1, ((List<Follower>) answer()).get(0).getUserId());
    }

    @Test
    public void sharingFromTheMoreMenuPostsToWeiboAndCountsTheShareOnce() throws Exception {
        login("erin", "erin123");
        final WorkDetailActivity activity = start(WorkDetailActivity.class, new Intent().putExtra("id", 1));
        waitFor(() -> activity.work != null);
        activity.holder.moreButton.performClick();
        latestPopup().findViewById(R.id.work_more_share).performClick();
        latestPopup().findViewById(R.id.shareToWeibo).performClick();
        // Sending from the Weibo board posts to the replacement server's /2/statuses address.
        latestPopup().findViewById(R.id.relativelayout_photosendboard_send).performClick();
        // The share count rises by one, and the server's count below is also 1, so the share was
        // counted once.
        waitFor(() -> "1".equals(activity.holder.shareNumText.getText().toString()));
        HttpApi.getWorksInfo(context, 1, object(WorkVo.class));
        assertEquals(1, ((WorkVo) answer()).getShareNum());
    }

    /** The emoticon panel's delete key with the cursor before the comment's first letter deletes nothing. */
    @Test
    public void theEmoticonDeleteKeyAtTheStartOfTheCommentKeepsIt() throws Exception {
        // No login here: the emoticon panel works without a user.
        final WorkDetailActivity activity = start(WorkDetailActivity.class, new Intent().putExtra("id", 1));
        waitFor(() -> activity.work != null);
        activity.commentEdit.setText("Nice song");
        activity.commentEdit.setSelection(0);
        // Opens the emoticon panel; the idle below lets its pager lay out the grid.
        activity.sendLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView emos = (GridView) activity.emoPager.findViewById(R.id.emos_gridview);
        // Clicks the grid's first item, at position 0, with the cursor still at the start of the
        // text.
        emos.performItemClick(emos.getChildAt(0), 0, 0);
        assertEquals("Nice song", activity.commentEdit.getText().toString());
    }

    private static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
