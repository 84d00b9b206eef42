package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tv.cylenor.x.activities.SearchScreensTest.find;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.cylenor.x.R;
import tv.cylenor.x.data.ActivityInfo;
import tv.cylenor.x.http.HttpApi;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest extends ServerScreens {

    @Test
    public void liveTipShowsThePlayTimeFromSeconds() throws Exception {
        login("erin", "erin123");
        HttpApi.addUserArchiveRelation(context, "5", "102", "1", nodata());
        assertEquals("success", answer());
        final LiveTipActivity activity = start(LiveTipActivity.class, new Intent());
        waitFor(() -> activity.tips.size() == 1);
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(activity.tips.get(0).getPlayTime() * 1000L)) + " 直播";
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, time) != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anActivityListsItsWorks() throws Exception {
        HttpApi.getActivityList(context, 1, list(ActivityInfo.class));
        ActivityInfo info = ((List<ActivityInfo>) answer()).get(0);
        final ActInfoActivity activity = start(ActInfoActivity.class, new Intent().putExtra("activityInfo", info));
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, "Sleepy cat") != null);
    }

    @Test
    public void ownWorksByState() throws Exception {
        login("bob", "bob123");
        final WorksActivity activity = start(WorksActivity.class, new Intent());
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, "Noodle sta...") != null && find(root, "Dumplings") != null);
    }

    @Test
    public void theLikersOfAWork() throws Exception {
        final PraisePeopleActivity activity = start(PraisePeopleActivity.class, new Intent().putExtra("id", 1));
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, "Bob") != null && find(root, "Carol") != null);
    }

    @Test
    public void invitingOnWeiboPostsTheTextWithItsPicture() throws Exception {
        InviteFriendActivity activity = start(InviteFriendActivity.class, new Intent());
        activity.findViewById(R.id.weibo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.relativelayout_photosendboard_send).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
