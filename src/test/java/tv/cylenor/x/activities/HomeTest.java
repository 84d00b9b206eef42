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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void featuredListPagesOnPullUp() throws Exception {
        sp.setWelcomeIsshow(context, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment featured = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("discover").getChildFragmentManager().getFragments()) {
            if (f instanceof FeaturedFragment) {
                featured = f;
            }
        }
        final PullToRefreshListView list = (PullToRefreshListView) featured.getView().findViewById(R.id.listView);
        final ListView rows = list.getRefreshableView();
        final ListAdapter adapter = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // 32 published works: the first page of 20 makes 10 rows of two.
        waitFor(() -> adapter.getCount() == 10);
        // Scrolled to the end, where a pull up asks for the next page.
        for (int i = 0; i < 40 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            rows.scrollListBy(rows.getHeight() / 2);
        }
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 0, 0));
        // The second page holds the other 12 works: 16 rows in all, and no third page to pull.
        waitFor(() -> adapter.getCount() == 16);
        assertFalse(list.isRefreshing());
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
        Fragment attention = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("discover").getChildFragmentManager().getFragments()) {
            if (f instanceof AttentionFragment) {
                attention = f;
            }
        }
        final View page = attention.getView();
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

    @Test
    public void aWechatShareFromAUserPageIsCountedOnce() throws Exception {
        sp.setWelcomeIsshow(context, true);
        login("alice", "alice123");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed's share popup is opened and left, then the user goes to Carol's page.
        waitFor(() -> main.findViewById(R.id.ll_share_box) != null);
        main.findViewById(R.id.ll_share_box).performClick();
        final UserpageActivity page = start(UserpageActivity.class, new Intent().putExtra("uid", 3));
        waitFor(() -> !page.works.isEmpty());
        page.workAdapter.getView(0, null, page.listView.getRefreshableView()).findViewById(R.id.ll_share_box).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shareToWechat).performClick();
        final Intent[] answer = new Intent[1];
        waitFor(() -> (answer[0] = shadowOf(page).getNextStartedActivity()) != null);
        Robolectric.buildActivity(WXEntryActivity.class, answer[0]).setup();
        HttpApi.getWorksInfo(context, 4, object(WorkVo.class));
        assertEquals(1, ((WorkVo) answer()).getShareNum());
    }
}
