package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.squareup.otto.Bus;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;
import tv.cylenor.slideMenuEx.SlidingMenu;
import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.ProfileChangedEvent;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.fragments.AttentionFragment;
import tv.cylenor.x.fragments.DiscoverFragment;
import tv.cylenor.x.fragments.FeaturedFragment;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.wxapi.WXEntryActivity;

/** The launch and home screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerScreens {
    private final MetaSpUtil sp = MetaSpUtil.getInstance();

    @Override
    @Before
    public void startServer() throws Exception {
        // The stock seed plus 25 published works, so the featured list has a second page.
        List<String> seed = new ArrayList<>(Files.readAllLines(ApiServer.defaultSeed().toPath(), StandardCharsets.UTF_8));
        for (int i = 0; i < 25; i++) {
            seed.add("work|" + (100 + i) + "|2|video|Extra " + i + "|More|3,31||1|" + (100 + i) + "|1");
        }
        File file = File.createTempFile("seed", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), seed, StandardCharsets.UTF_8);
        // The bus is static: screens of earlier tests would still answer this test's events.
        for (String registry : new String[] {"handlersByType", "producersByType"}) {
            Field field = Bus.class.getDeclaredField(registry);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(BusProvider.getBus())).clear();
        }
        startServer(file);
    }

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
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("discover").getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static ListAdapter rows(PullToRefreshListView list) {
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** Scrolls to the end of the list, where a pull up asks for the next page. */
    static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        for (int i = 0; i < 600 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            rows.scrollListBy(rows.getHeight() / 2);
        }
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
        pullUp(list);
        // The second page holds the other 12 works: 16 rows in all, and no third page to pull.
        waitFor(() -> adapter.getCount() == 16);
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
    public void aCategoryButtonListsItsTagsWorks() throws Exception {
        sp.setWelcomeIsshow(context, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View featured = discoverPage(main, FeaturedFragment.class).getView();
        final ListAdapter adapter = rows((PullToRefreshListView) featured.findViewById(R.id.listView));
        // 舞蹈 lists the second classification tag, Dance: one work, one row. A tap while a list
        // is loading is dropped, so it is tapped until the row shows.
        waitFor(() -> {
            featured.findViewById(R.id.dance).performClick();
            return adapter.getCount() == 1;
        });
    }

    @Test
    public void expiredSessionLogsOutToAVisitor() throws Exception {
        sp.setWelcomeIsshow(context, true);
        login("alice", "alice123");
        sp.setSessionId(context, "expired");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // checkLogin answers isLogin 0: the user is logged out and a visitor session fetched.
        waitFor(() -> !sp.getLoginStatus(main) && !"expired".equals(sp.getSessionId(main)) && !sp.getSessionId(main).isEmpty());
        assertEquals("请登录", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void profileChangeKeepsTheAttachedDiscoverPages() throws Exception {
        sp.setWelcomeIsshow(context, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("discover");
        BusProvider.getBus().post(new ProfileChangedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment that stopPlay and the events reach is still the page the pager shows.
        Field attention = DiscoverFragment.class.getDeclaredField("attentionFragment");
        attention.setAccessible(true);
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
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.shareToWechat).performClick();
        final Intent[] answer = new Intent[1];
        waitFor(() -> (answer[0] = shadowOf(main).getNextStartedActivity()) != null);
        Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup();
        HttpApi.getWorksInfo(context, 4, object(WorkVo.class));
        assertEquals(1, ((WorkVo) answer()).getShareNum());
    }
}
