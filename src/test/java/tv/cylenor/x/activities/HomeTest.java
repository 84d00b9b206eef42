/*
 * Drives CoverActivity, MainActivity and the screens they open against the server that
 * ServerScreens runs, seeded here with 25 extra works. Static helpers find the sliding menu, the
 * discover tab's pages and a list's data adapter, and send a pull-up drag. unread() counts Alice's
 * unread reminders and notices through HttpApi. Most tests set the welcome flag, log in if they
 * need a user, and build MainActivity. They then wait for asynchronous server answers with waitFor
 * before asserting on views, fragment state, started intents, or data read back with HttpApi calls
 * and answer().
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import tv.cylenor.slideMenuEx.SlidingMenu;
import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.ProfileChangedEvent;
import tv.cylenor.x.events.TypeSelectEvent;
import tv.cylenor.x.data.NoticeVo;
import tv.cylenor.x.data.RemindVo;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.fragments.AttentionFragment;
import tv.cylenor.x.fragments.DiscoverFragment;
import tv.cylenor.x.fragments.FeaturedFragment;
import tv.cylenor.x.fragments.MsgsFragment;
import tv.cylenor.x.fragments.TipsFragment;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.wxapi.WXEntryActivity;

/** The launch and home screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerScreens {
    /**
     * Preference helper used to set the welcome, login, session and city values the screens read,
     * and to read them back.
     */
    private final MetaSpUtil sp = MetaSpUtil.getInstance();

    @Override
    @Before
    public void startServer() throws Exception {
        // The stock seed plus 25 published works, so the featured list has a second page.
        StringBuilder works = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            // The numbers built from i differ on each of the 25 lines (100 to 124), as do the
            // titles, Extra 0 to Extra 24.
            works.append("work|" + (100 + i) + "|2|video|Extra " + i + "|More|3,31||1|" + (100 + i) + "|1\n");
        }
        // The marker text passed first is repeated at the end of the second argument, so the
        // generated lines come before it and the marker stays.
        startServer(seed("# comment|", works + "# comment|"));
    }

    /**
     * Depth-first search of the view tree: the view itself is checked first, then each child in
     * order. The first SlidingMenu found is returned, or null if the tree has none.
     */
    static SlidingMenu slidingMenu(View view) {
        if (view instanceof SlidingMenu) {
            return (SlidingMenu) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SlidingMenu menu = slidingMenu(((ViewGroup) view).getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }

    @Test
    public void firstRunShowsFourWelcomePagesThenMain() throws Exception {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        ViewPager pager = (ViewPager) cover.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(sp.getWelcomeIsshow(cover));

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, cover.findViewById(R.id.indicator).getVisibility());
        View page = cover.fragments.get(3).getView();
        page.findViewById(R.id.iv_show).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cover.isFinishing());
    }

    @Test
    public void laterRunShowsCoverFetchesUserInfoThenMain() throws Exception {
        sp.setWelcomeIsshow(context, true);
        login("alice", "alice123");
        sp.setCity(context, "");
        final CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        assertNotNull(cover.findViewById(R.id.cover_img));
        waitFor(() -> "Beijing".equals(sp.getCity(cover)));
        ShadowLooper.idleMainLooper(1200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sideMenuShowsCountsAndOpensAnEntry() throws Exception {
        sp.setWelcomeIsshow(context, true);
        login("alice", "alice123");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView fans = (TextView) main.findViewById(R.id.fan_count);
        // Alice has three fans, follows one user and has two published works in the seed.
        waitFor(() -> "3".equals(fans.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.follow_count)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.work_count)).getText().toString());

        main.findViewById(R.id.userAvatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slidingMenu(main.getWindow().getDecorView()).isMenuShowing());
        main.findViewById(R.id.follow_nav).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FollowsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The page of the discover tab that is a fragment of the given class. */
    static <T extends Fragment> T discoverPage(MainActivity main, Class<T> type) {
        // The discover fragment is found by its tag, and its pages live in its child fragment
        // manager. The first page of the requested class is returned, or null; if no fragment has
        // the tag "discover", this line throws.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("discover").getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * The list view wraps its adapter in a HeaderViewListAdapter, and unwrapping it gives the data
     * adapter, whose count excludes header and footer rows. The cast fails if the adapter is not
     * wrapped.
     */
    static ListAdapter rows(PullToRefreshListView list) {
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** Scrolls to the end of the list, where a pull up asks for the next page. */
    static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Scrolls half the list's height at a time until the last row is visible. The 600-step cap
        // ends the loop when scrolling cannot reach the end, for example when a zero height makes
        // each step scroll nothing.
        for (int i = 0; i < 600 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            rows.scrollListBy(rows.getHeight() / 2);
        }
        // One gesture shares the same down time t: down at y 400, moves to 300 and then 0, and up
        // at 0. That is a 400-pixel upward drag over 150 ms at the bottom of the list.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    @Test
    public void featuredListPagesOnPullUp() throws Exception {
        sp.setWelcomeIsshow(context, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) discoverPage(main, FeaturedFragment.class).getView().findViewById(R.id.listView);
        final ListAdapter adapter = rows(list);
        // 32 published works: the first page of 20 makes 10 rows of two.
        waitFor(() -> adapter.getCount() == 10);
        // Each work is one half of a row here, so 20 works give 10 rows.
        pullUp(list);
        // The second page holds the other 12 works: 16 rows in all, and no third page to pull.
        waitFor(() -> adapter.getCount() == 16);
        // Once the last page has arrived, the refresh indicator must be off.
        assertFalse(list.isRefreshing());
    }

    @Test
    public void attentionFeedListsEachWorkOnceAndPagesOnPullUp() throws Exception {
        sp.setWelcomeIsshow(context, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_attention).performClick();
        final PullToRefreshListView list = (PullToRefreshListView) discoverPage(main, AttentionFragment.class).getView().findViewById(R.id.listView);
        final ListAdapter adapter = rows(list);
        // A visitor's feed is the newest works: a page of 20, then the other 12.
        waitFor(() -> adapter.getCount() == 20);
        pullUp(list);
        waitFor(() -> adapter.getCount() == 32);
    }

    @Test
    public void aFollowFeedLeftBeforeItsAnswerDoesNotCrash() throws Exception {
        sp.setWelcomeIsshow(context, true);
        login("alice", "alice123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The follow feed is the attention page; Alice follows only Carol, so it starts with one
        // row.
        AttentionFragment feed = discoverPage(main, AttentionFragment.class);
        final ListAdapter adapter = rows((PullToRefreshListView) feed.getView().findViewById(R.id.listView));
        waitFor(() -> adapter.getCount() == 1);
        // The follow filter reloads the feed (Carol's one work), and the page goes while it is on the way.
        BusProvider.getBus().post(new TypeSelectEvent(2));
        // commitNow removes the page at once, while the reloaded feed's answer may still be on its
        // way.
        feed.getFragmentManager().beginTransaction().remove(feed).commitNow();
        // The count is already 1, so the test rests on the late answer arriving without an
        // exception.
        waitFor(() -> adapter.getCount() == 1);
    }

    @Test
    public void aCategoryButtonListsItsTagsWorks() throws Exception {
        sp.setWelcomeIsshow(context, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View featured = discoverPage(main, FeaturedFragment.class).getView();
        final ListAdapter adapter = rows((PullToRefreshListView) featured.findViewById(R.id.listView));
        // 舞蹈 lists the second classification tag, Dance: one work, one row.
        featured.findViewById(R.id.dance).performClick();
        waitFor(() -> adapter.getCount() == 1);
    }

    @Test
    public void aCategoryTappedWhileAnotherLoadsListsItsOwnWorks() throws Exception {
        sp.setWelcomeIsshow(context, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final FeaturedFragment page = discoverPage(main, FeaturedFragment.class);
        final ListAdapter adapter = rows((PullToRefreshListView) page.getView().findViewById(R.id.listView));
        // tagList is private and read by reflection; the wait below also requires it to be filled,
        // so the category buttons have tags to load when tapped.
        final Field tags = FeaturedFragment.class.getDeclaredField("tagList");
        tags.setAccessible(true);
        waitFor(() -> adapter.getCount() == 10 && !((List<?>) tags.get(page)).isEmpty());
        // 舞蹈 (Dance, one work) is tapped, then 唱歌 (Music, three works: two rows) before Dance's list arrives.
        page.getView().findViewById(R.id.dance).performClick();
        page.getView().findViewById(R.id.sing).performClick();
        // Waiting for any change from 10 and then asserting 2 fails if Dance's single row is what
        // the list ends with.
        waitFor(() -> adapter.getCount() != 10);
        assertEquals(2, adapter.getCount());
        // The last tapped button, not the first, must stay selected.
        assertTrue(page.getView().findViewById(R.id.sing).isSelected());
    }

    @Test
    public void expiredSessionLogsOutToAVisitor() throws Exception {
        sp.setWelcomeIsshow(context, true);
        login("alice", "alice123");
        // An unknown session id makes checkLogin report the user as not logged in.
        sp.setSessionId(context, "expired");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // checkLogin answers isLogin 0: the user is logged out and a visitor session fetched.
        waitFor(() -> !sp.getLoginStatus(main) && !"expired".equals(sp.getSessionId(main)) && !sp.getSessionId(main).isEmpty());
        // The nickname field falls back to the logged-out prompt text.
        assertEquals("请登录", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void profileChangeKeepsTheAttachedDiscoverPages() throws Exception {
        sp.setWelcomeIsshow(context, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("discover");
        BusProvider.getBus().post(new ProfileChangedEvent());
        // Running the queued main-looper work applies whatever the event's handlers post.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment that stopPlay and the events reach is still the page the pager shows.
        Field attention = DiscoverFragment.class.getDeclaredField("attentionFragment");
        attention.setAccessible(true);
        // isAdded is true only if the private field still points to the fragment attached to the
        // manager, not to a new or detached copy.
        assertTrue(((Fragment) attention.get(discover)).isAdded());
    }

    @Test
    public void sharingAFeedWorkToWechatRecordsTheShare() throws Exception {
        sp.setWelcomeIsshow(context, true);
        login("alice", "alice123");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View page = discoverPage(main, AttentionFragment.class).getView();
        // Alice follows Carol, whose one work heads the follow feed.
        waitFor(() -> page.findViewById(R.id.ll_share_box) != null);
        page.findViewById(R.id.ll_share_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share box opens a popup window, and the latest one is that share popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.shareToWechat).performClick();
        final Intent[] answer = new Intent[1];
        // Assigning inside the condition keeps the first intent started once the WeChat share is
        // sent.
        waitFor(() -> (answer[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The started intent is used to build WXEntryActivity, after which the work's share count
        // is read back from the server.
        Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup();
        // Work 4 is Carol's work; object(WorkVo.class) parses the server's answer, which answer()
        // then returns.
        HttpApi.getWorksInfo(context, 4, object(WorkVo.class));
        // One share must add exactly one to the count.
        assertEquals(1, ((WorkVo) answer()).getShareNum());
    }

    @Test
    public void declinedUpdateClosesTheAppOnlyWhereTheSeedForcesIt() throws Exception {
        sp.setWelcomeIsshow(context, true);
        // The installed version code is 1; the server offers 2, forced for codes matching its pattern.
        for (String pattern : new String[] {"1|5", "[2-9]"}) {
            // Each pass restarts the server with the version line replaced by one offering 2.0
            // under that pattern.
            startServer(seed("version|1.0|1|1|", "version|2.0|2|1|" + pattern));
            // Saving the latest dialog first lets the second pass tell its new prompt from the one
            // left by the first pass.
            final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本2.0", shadowOf(dialog).getTitle().toString());
            // Declines the update.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only a forced update closes MainActivity when it is declined: true for "1|5", false
            // for "[2-9]".
            assertEquals(pattern.equals("1|5"), main.isFinishing());
        }
    }

    /** Alice's comment reminders and notices that the server holds unread. */
    private int unread() throws Exception {
        int n = 0;
        // Only the first 20 comment reminders and the first 20 notices are counted.
        HttpApi.getRemind(context, "commentWork", 1, 20, list(RemindVo.class));
        for (Object remind : (List<?>) answer()) {
            // 1 - isRead adds one for each unread item, given that isRead holds 0 for unread and 1
            // for read.
            n += 1 - ((RemindVo) remind).getIsRead();
        }
        HttpApi.getMyNotices(context, 1, 20, list(NoticeVo.class));
        for (Object notice : (List<?>) answer()) {
            n += 1 - ((NoticeVo) notice).getIsRead();
        }
        return n;
    }

    @Test
    public void socialPushReachesTheTabsAndOpeningTheCentreClearsTheHeaderDot() throws Exception {
        // carol, alice's friend, writes to her twice and comments three times on her work
        UserVo carol = login("carol", "carol123");
        for (String text : new String[] {"Hi", "Coffee?"}) {
            // Sends each message from Carol to user 1, and each send must succeed.
            HttpApi.sendSecretMsg(context, 1, text, nodata());
            assertEquals("success", answer());
        }
        for (int i = 1; i <= 3; i++) {
            // Three comments on work 1 give Alice three comment reminders.
            HttpApi.commentWork(context, 1, "Encore " + i, 0, 0, nodata());
            assertEquals("success", answer());
        }
        login("alice", "alice123");
        sp.setWelcomeIsshow(context, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A JPush message-received broadcast with a social payload whose counts match what Carol
        // sent: two messages, three comment reminders and one notice.
        context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"type\":\"social\",\"group\":{\"ims\":[{\"fromUserId\":3,\"fromNickname\":\"Carol\",\"fromPicId\":\""
                + carol.getAvatar() + "\",\"isFriend\":true,\"count\":2,\"lastMsgBody\":\"Coffee?\",\"lastCreateTime\":"
                + System.currentTimeMillis() + ",\"taskIds\":[1,2]}],"
                + "\"reminds\":[{\"busiCode\":\"SAVE_COMMENT\",\"count\":3,\"taskIds\":[1,2,3]}],"
                + "\"notice\":[{\"busiCode\":\"JOB_MANUAL_NOTICE\",\"count\":1,\"taskIds\":[2]}]}}"));
        shadowOf(Looper.getMainLooper()).idle();
        View dot = main.findViewById(R.id.msgDot);
        // The header dot signals the unread pushed items.
        assertEquals(View.VISIBLE, dot.getVisibility());

        main.findViewById(R.id.userAvatar).performClick();
        MsgActivity centre = Robolectric.buildActivity(MsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Opening the message centre from the avatar hides the header dot.
        assertEquals(View.GONE, dot.getVisibility());
        final ListView list = (ListView) MsgsScreensTest.tab(centre, MsgsFragment.class).findViewById(R.id.listView);
        // The conversation list ends with two rows, and the second one is Carol's.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Carol", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The message count shows the two messages Carol sent.
        assertEquals("2", ((TextView) row.findViewById(R.id.msgCount)).getText().toString());

        View tips = MsgsScreensTest.tab(centre, TipsFragment.class);
        // The comment badge shows the three pushed reminders.
        assertEquals("3", ((TextView) tips.findViewById(R.id.comment_count)).getText().toString());
        tips.findViewById(R.id.comment_box).performClick();
        final TipActivity comments = Robolectric.buildActivity(TipActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        waitFor(() -> comments.reminds.size() == 3);
        row = comments.commentAdapter.getView(0, null, null);
        // The newest comment, Encore 3, is listed first, after the reply prefix.
        assertEquals("回复:你 Encore 3", ((TextView) row.findViewById(R.id.msg)).getText().toString());
        // After the centre and the comment list have been opened, the server must hold no unread
        // reminders or notices for Alice.
        waitFor(() -> unread() == 0);
    }

    @Test
    public void aWechatShareFromAUserPageIsCountedOnce() throws Exception {
        sp.setWelcomeIsshow(context, true);
        login("alice", "alice123");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed's share popup is opened and left, then the user goes to Carol's page.
        waitFor(() -> main.findViewById(R.id.ll_share_box) != null);
        // Opens the feed's share popup and leaves it unused.
        main.findViewById(R.id.ll_share_box).performClick();
        // uid 3 is Carol, whose page lists her one work.
        final UserpageActivity page = start(UserpageActivity.class, new Intent().putExtra("uid", 3));
        waitFor(() -> !page.works.isEmpty());
        // Building the first work row and tapping its share box opens a second share popup.
        page.workAdapter.getView(0, null, page.listView.getRefreshableView()).findViewById(R.id.ll_share_box).performClick();
        // The latest popup is the user page's popup, not the one left open on the feed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shareToWechat).performClick();
        final Intent[] answer = new Intent[1];
        waitFor(() -> (answer[0] = shadowOf(page).getNextStartedActivity()) != null);
        Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup();
        HttpApi.getWorksInfo(context, 4, object(WorkVo.class));
        // Two share popups were opened, but only one share was sent, so the count must be exactly
        // 1.
        assertEquals(1, ((WorkVo) answer()).getShareNum());
    }
}
