/*
 * Robolectric tests that drive secondary screens (live-tip reminders, activity pages, help
 * feedback, own works, assets, fan rank, likers and invite sharing) against the server that
 * ServerScreens provides. A typical test logs in as a seeded user and sometimes sets up server
 * state through HttpApi, reading each call's result with answer(). It then starts the screen and
 * waits through waitFor until a view, located with SearchScreensTest.find, shows the expected
 * text. The screens load their data asynchronously, so the checks wait for a condition rather than
 * asserting right after start.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.cylenor.x.activities.SearchScreensTest.find;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.activities.FensiActivity;
import tv.cylenor.x.chatroom.data.WealthInfo;
import tv.cylenor.x.data.ActivityInfo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.sp.MetaSpUtil;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest extends ServerScreens {

    @Test
    public void liveTipShowsThePlayTimeFromSeconds() throws Exception {
        login("erin", "erin123");
        // One relation is registered first, so that LiveTipActivity has exactly one tip to load;
        // answer() has to report "success" before the screen is started.
        HttpApi.addUserArchiveRelation(context, "5", "102", "1", nodata());
        assertEquals("success", answer());
        final LiveTipActivity activity = start(LiveTipActivity.class, new Intent());
        waitFor(() -> activity.tips.size() == 1);
        // getPlayTime is in seconds, so it is multiplied by the long 1000L to get milliseconds; an
        // int product would overflow for current times, e.g. 1,700,000,000 × 1000. The pattern and
        // Locale.CHINA must match what the row shows, including the appended suffix.
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(activity.tips.get(0).getPlayTime() * 1000L)) + " 直播";
        final View root = activity.getWindow().getDecorView();
        // The whole decor view is searched, so the text may sit in any row of the list.
        waitFor(() -> find(root, time) != null);
    }

    @Test
    public void cancelTwoLiveTipsOneAfterTheOther() throws Exception {
        login("erin", "erin123");
        // Two relations give two tips, one per room.
        for (String room : new String[] {"101", "102"}) {
            HttpApi.addUserArchiveRelation(context, "5", room, "1", nodata());
            assertEquals("success", answer());
        }
        final LiveTipActivity activity = start(LiveTipActivity.class, new Intent());
        waitFor(() -> activity.tips.size() == 2);
        // Each row is built straight from the adapter with a null convertView, so both views exist
        // and stay bound to positions 0 and 1 before either is clicked.
        View first = activity.adapter.getView(0, null, null);
        View second = activity.adapter.getView(1, null, null);
        first.findViewById(R.id.unorder).performClick();
        Thread.sleep(500); // the first answer arrives first
        second.findViewById(R.id.unorder).performClick();
        // Passes only when both cancellations have removed their tips from activity.tips.
        waitFor(() -> activity.tips.isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anActivityListsItsWorks() throws Exception {
        // No login is needed for the activity list; its first entry is handed to ActInfoActivity
        // as the "activityInfo" extra.
        HttpApi.getActivityList(context, 1, list(ActivityInfo.class));
        ActivityInfo info = ((List<ActivityInfo>) answer()).get(0);
        final ActInfoActivity activity = start(ActInfoActivity.class, new Intent().putExtra("activityInfo", info));
        // The works of the activity's label, summer: by views Noodle stall heads the first tab, and
        // the newest, Campfire guitar, the second.
        final View hot = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // The test takes the fragments in getFragments order: index 0 as the hot tab and index 1
        // as the newest tab.
        final View newest = activity.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> find(hot, "Noodle stall") != null && find(newest, "Campfire guitar") != null);
    }

    @Test
    public void aWebActivityOpensItsPage() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
        // Tab 1 holds the fragment tagged "activity", whose view lists the activities.
        final View list = main.getSupportFragmentManager().findFragmentByTag("activity").getView();
        waitFor(() -> find(list, "Cat week") != null);
        ((View) find(list, "Cat week").getParent()).performClick();
        // The intent MainActivity asked to start is reused, so WebLoadActivity gets the extras the
        // click put on it.
        WebLoadActivity web = start(WebLoadActivity.class, shadowOf(main).getNextStartedActivity());
        // The page the WebView last loaded is fetched over a real connection; the "\\A" delimiter
        // makes next() return the whole stream as one token.
        try (Scanner page = new Scanner(new URL(shadowOf(web.webView).getLastLoadedUrl()).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<h1>Cat week</h1>"));
        }
    }

    @Test
    public void feedbackSentThenLeftStillReportsItsAnswer() throws Exception {
        login("alice", "alice123");
        // The "position" extra of 2 opens the pager on the page that holds the suggest field and
        // confirm button.
        HelpActivity activity = start(HelpActivity.class, new Intent().putExtra("position", 2));
        ((EditText) activity.findViewById(R.id.suggest)).setText("More duets please");
        activity.findViewById(R.id.confirm).performClick();
        // The user turns to the help tab, whose neighbour is not the feedback page, before the answer.
        activity.viewPager.setCurrentItem(0, false);
        // The toast still has to appear although the page that sent the feedback is no longer
        // current.
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownWorksByState() throws Exception {
        login("bobby", "bob123");
        final WorksActivity activity = start(WorksActivity.class, new Intent());
        final View root = activity.getWindow().getDecorView();
        // The first title is expected in its shortened form ending in "...", as the row shows it.
        waitFor(() -> find(root, "Noodle sta...") != null && find(root, "Dumplings") != null);
    }

    @Test
    public void assetsShowTheUsersCoinsAndLevels() throws Exception {
        login("alice", "alice123");
        final AssetActivity activity = start(AssetActivity.class, new Intent());
        final View root = activity.getWindow().getDecorView();
        // All three figures are checked inside one wait, since they may arrive at different times.
        waitFor(() -> find(root, "500") != null && find(root, "1200") != null && find(root, "Lv5") != null);
    }

    @Test
    public void fansRankShowsARowForEachFan() throws Exception {
        // User names and passwords in pairs, which is why the loop steps by 2.
        String[] fans = {"bobby", "bob123", "carol", "carol123", "dave", "dave123"};
        for (int i = 0; i < fans.length; i += 2) {
            login(fans[i], fans[i + 1]);
            // getUid returns the uid of whoever has just logged in, so each pass sends one gift to
            // room 101 from a different fan; the reply is read but not checked.
            HttpApi.sendGift(context, 101, MetaSpUtil.getInstance().getUid(context), 1, 1, 1, "common", object(WealthInfo.class));
            answer();
        }
        final FensiActivity activity = start(FensiActivity.class, new Intent().putExtra("roomid", 101));
        final ListView list = (ListView) activity.findViewById(R.id.my_fans_list);
        // Three distinct senders give three rows.
        waitFor(() -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Each row is built fresh with a null convertView and must be visible, so none of them
            // is hidden.
            assertEquals(View.VISIBLE, list.getAdapter().getView(i, null, list).getVisibility());
        }
    }

    @Test
    public void theLikersOfAWork() throws Exception {
        // No login: the likers of work 1 are loaded as an anonymous viewer.
        final PraisePeopleActivity activity = start(PraisePeopleActivity.class, new Intent().putExtra("id", 1));
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, "Bob") != null && find(root, "Carol") != null);
    }

    @Test
    public void invitingOnWeiboPostsTheTextWithItsPicture() throws Exception {
        InviteFriendActivity activity = start(InviteFriendActivity.class, new Intent());
        activity.findViewById(R.id.weibo).performClick();
        // The weibo button opens a popup window; the application shadow returns the latest one,
        // and its send button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.relativelayout_photosendboard_send).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
