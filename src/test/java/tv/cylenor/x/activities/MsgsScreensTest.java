/*
 * Tests for the message centre, private chat, the stranger list, the blacklist, the emoticon panel
 * and follow reminders. Screens are opened through open(), which keeps each controller in `opened`
 * so that stop() can take every activity through pause, stop and destroy after the test. Some
 * tests seed local storage directly with ChatDao, while others go through HttpApi and the server.
 * All of them then read what the screens hold in their public fields, adapters and toasts. A test
 * may log in as a second user partway through, so that one test sees both the sending and the
 * receiving side.
 */
package tv.cylenor.x.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.SystemNoticeAdapter;
import tv.cylenor.x.dao.ChatDao;
import tv.cylenor.x.dao.MsgDao;
import tv.cylenor.x.fragments.MsgsFragment;
import tv.cylenor.x.fragments.SystemNoticeFragment;
import tv.cylenor.x.data.ChatVo;
import tv.cylenor.x.data.NoticeVo;
import tv.cylenor.x.data.SocialPushIMVo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;

/**
 * Message centre, private chat and reminders against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgsScreensTest extends ServerScreens {

    /**
     * Controllers of the activities opened in the current test, in opening order; only stop()
     * reads them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void stop() {
        for (ActivityController<?> c : opened) {
            // setup() left each activity resumed, so pause comes first, then stop and destroy, in
            // lifecycle order.
            c.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are attached
        // before the test touches them.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The view of the message centre's tab that shows the given fragment. */
    static View tab(MsgActivity activity, Class<? extends Fragment> type) {
        // The first fragment of the requested class wins; if none is present an AssertionError
        // names the class, so a missing tab fails clearly instead of with a null view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static Intent chatWith(int uid, String name) {
        // The component is set explicitly so that the intent is complete both for buildActivity
        // and for comparison with started intents.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chat_user_id", uid).putExtra("chat_user_name", name);
    }

    private static SocialPushIMVo conversation(int from, String nickname, boolean friend, String last) {
        // Builds one stored conversation with one unread message, the current time, no picture and
        // an empty task-id list; the friend flag decides which list the conversation lands on.
        SocialPushIMVo vo = new SocialPushIMVo();
        vo.setFromUserId(from);
        vo.setFromNickname(nickname);
        vo.setFromPicId(null);
        vo.setIsFriend(friend);
        vo.setCount(1);
        vo.setLastMsgBody(last);
        vo.setLastCreateTime(new Date());
        vo.setTaskIds(new ArrayList<Integer>());
        return vo;
    }

    @Test
    public void messagesTabListsTheFriendConversationsStoredByChatDao() throws Exception {
        login("alice", "alice123");
        // Bob is stored as a friend and Erin as a stranger, so the two should appear on different
        // screens.
        ChatDao.insertOrUpdateChatItem(1, conversation(2, "Bob", true, "see you"));
        ChatDao.insertOrUpdateChatItem(1, conversation(5, "Erin", false, "hello stranger"));

        MsgActivity activity = open(MsgActivity.class, new Intent(context, MsgActivity.class));
        ListView list = (ListView) tab(activity, MsgsFragment.class).findViewById(R.id.listView);
        // the header (stranger and friend links) and Bob; Erin is a stranger, listed under annoy
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is Bob because position 0 is the header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("see you", ((TextView) row.findViewById(R.id.msg)).getText().toString());

        // Clicking the row must start ChatActivity aimed at Bob's uid 2; getNextStartedActivity
        // hands over that intent.
        list.performItemClick(row, 1, 1);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chat_user_id", 0));

        activity.findViewById(R.id.annoy).performClick();
        // The annoy link in the header starts AnnoyActivity, which is opened with the very intent
        // it received.
        AnnoyActivity annoy = open(AnnoyActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView strangers = (ListView) annoy.findViewById(R.id.listview);
        assertEquals(1, strangers.getAdapter().getCount());
        assertEquals("Erin", ((SocialPushIMVo) strangers.getAdapter().getItem(0)).getFromNickname());
    }

    @Test
    public void noticesTabShowsTheSystemNotices() throws Exception {
        login("bobby", "bob123");
        // A "msg_type" of 2 makes the pager open on index 2, the notices page.
        MsgActivity activity = open(MsgActivity.class, new Intent(context, MsgActivity.class).putExtra("msg_type", 2));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        // PullToRefreshListView wraps a real ListView, and that list's adapter is a
        // HeaderViewListAdapter, so the notices adapter is unwrapped to count only notices.
        final ListView list = ((PullToRefreshListView) tab(activity, SystemNoticeFragment.class).findViewById(R.id.listView)).getRefreshableView();
        final ListAdapter notices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> notices.getCount() == 2);
        View row = notices.getView(0, null, list);
        assertEquals("Thanks for joining.", ((TextView) row.findViewById(R.id.msg)).getText().toString());
        // The name column shows the fixed system sender label instead of a user's name.
        assertEquals("系统", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void recycledNoticeRowShowsItsPreviewAgain() {
        List<NoticeVo> notices = new ArrayList<>();
        notices.add(new NoticeVo());
        notices.add(new NoticeVo());
        notices.get(0).setContent("no picture");
        notices.get(1).setContent("with picture");
        notices.get(1).setImage("http://127.0.0.1:1/img/notice.png");
        // No server is needed here; the adapter is fed two notices directly, only the second with
        // an image.
        SystemNoticeAdapter adapter = new SystemNoticeAdapter(context, notices);
        View row = adapter.getView(0, null, null);
        // A notice without an image hides its preview.
        assertEquals(View.GONE, row.findViewById(R.id.preImg).getVisibility());
        // Passing the first row as convertView must give the same view back, and that recycled row
        // must show its preview again; a row that kept GONE from the first notice would fail the
        // next check.
        assertEquals(row, adapter.getView(1, row, null));
        assertEquals(View.VISIBLE, row.findViewById(R.id.preImg).getVisibility());
    }

    @Test
    public void sentPrivateMessageReachesTheOtherUserOnHisNextPoll() throws Exception {
        login("alice", "alice123");
        final ChatActivity alice = open(ChatActivity.class, chatWith(2, "Bob"));
        ((EditText) alice.findViewById(R.id.chat_edit)).setText("Hi Bob @f1_1:");
        alice.findViewById(R.id.chat_send).performClick();
        waitFor(() -> alice.messages.size() == 1);
        assertTrue(alice.messages.get(0).isOut());
        // The input is emptied once the message is sent.
        assertEquals("", ((EditText) alice.findViewById(R.id.chat_edit)).getText().toString());
        // The message is stored locally with the ids in the order (2, 1) on Alice's side, and (1,
        // 2) on Bob's side further down.
        assertEquals("Hi Bob @f1_1:", MsgDao.getChatVos(2, 1, Integer.MAX_VALUE).get(0).getMsgContent());
        // Alice's conversation list now shows the sent text as its last message.
        assertEquals("Hi Bob @f1_1:", ChatDao.getChatItems(1, false).get(0).getLastMsgBody());

        // Logging in as Bob in the same test switches the side, so his screen must fetch Alice's
        // message from the server.
        login("bobby", "bob123");
        final ChatActivity bob = open(ChatActivity.class, chatWith(1, "Alice"));
        waitFor(() -> bob.messages.size() == 1);
        ChatVo received = bob.messages.get(0);
        assertEquals("Hi Bob @f1_1:", received.getMsgContent());
        // Bob's copy is incoming, not outgoing.
        assertTrue(!received.isOut());
        assertEquals(1, MsgDao.getChatVos(1, 2, Integer.MAX_VALUE).size());
        // the next polls bring nothing more: the server hands each message on once
        for (int i = 0; i < 3; i++) {
            // Each poll is started by hand, and the main looper is idled after it so that its
            // response callbacks run.
            bob.fetchNewMessages();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The sleep followed by one more idle lets a late reply land before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bob.messages.size());
    }

    @Test
    public void pollingFollowsTheServersIntervalAndFollowStateComesFromTheRelation() throws Exception {
        // The server is restarted with extra seed entries for this test only.
        startServer(seed("config|self|2", "config|self|5"));
        login("alice", "alice123");
        // alice follows carol (uid 3) in the seed
        final ChatActivity chat = open(ChatActivity.class, chatWith(3, "Carol"));
        // The interval is read in milliseconds; both conditions are checked in the same wait,
        // since they come from different requests.
        waitFor(() -> chat.pollInterval == 5000 && chat.isFollowing);
        // The follow button shows the label for an existing follow.
        assertEquals("取消关注", chat.followButton.getText().toString());
    }

    @Test
    public void blacklistedSenderIsRefused() throws Exception {
        login("bobby", "bob123");
        ChatActivity bob = open(ChatActivity.class, chatWith(1, "Alice"));
        // The right action of the top bar opens actionPopup, which has to be showing before its
        // button is clicked.
        bob.findViewById(R.id.top_actionbar).findViewById(R.id.rightAction).performClick();
        assertTrue(bob.actionPopup.isShowing());
        bob.actionPopup.getContentView().findViewById(R.id.chat_action_btn_backlist).performClick();
        waitFor(() -> "已添加到黑名单".equals(ShadowToast.getTextOfLatestToast()));
        // A second click on the same button must get a different toast, because Alice is already
        // blacklisted.
        bob.actionPopup.getContentView().findViewById(R.id.chat_action_btn_backlist).performClick();
        waitFor(() -> "你已经将他拉黑名单了".equals(ShadowToast.getTextOfLatestToast()));

        login("alice", "alice123");
        final ChatActivity alice = open(ChatActivity.class, chatWith(2, "Bob"));
        ((EditText) alice.findViewById(R.id.chat_edit)).setText("Hello?");
        alice.findViewById(R.id.chat_send).performClick();
        // The send is refused with a toast instead of failing silently.
        waitFor(() -> "他拒绝陌生消息,消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused message is neither kept on screen nor stored locally.
        assertEquals(0, alice.messages.size());
        assertEquals(0, MsgDao.getChatVos(2, 1, Integer.MAX_VALUE).size());
    }

    /** The emoticon grid the pager shows for a page; EmoAdapter's item ids run on across pages. */
    private static GridView emoPage(ChatActivity chat, int page) {
        // Only the pages the pager has created are its children, so each is checked by its first
        // cell's item id; ids run on across pages, so page 3 starts at id 72.
        for (int i = 0; i < chat.emoPager.getChildCount(); i++) {
            GridView grid = (GridView) chat.emoPager.getChildAt(i).findViewById(R.id.gridview);
            if (grid.getAdapter().getItemId(0) == page * 24) {
                return grid;
            }
        }
        throw new AssertionError("page " + page + " is not shown");
    }

    @Test
    public void emojiPanelInsertsSmileyTextsAndItsLastKeyDeletes() throws Exception {
        login("alice", "alice123");
        ChatActivity chat = open(ChatActivity.class, chatWith(2, "Bob"));
        EditText input = (EditText) chat.findViewById(R.id.chat_edit);
        // The cursor is put at the end of "ab", so an emoticon goes in at position 2.
        input.setText("ab");
        input.setSelection(2);
        // 90 smileys and the delete key: pages of 24, the last page holds 19
        assertEquals(4, chat.emoPager.getAdapter().getCount());
        // Opening the panel and idling the looper lets the pager lay out its pages before a cell
        // is clicked.
        chat.findViewById(R.id.chat_face_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cell 0 of page 0 inserts its emoticon code at the cursor.
        emoPage(chat, 0).performItemClick(null, 0, 0);
        assertEquals("ab@f1_1:", input.getText().toString());

        chat.emoPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The last page has cells 0 to 18, so cell 18 is the delete key; it removes only the
        // trailing ":", one character, not the whole code.
        emoPage(chat, 3).performItemClick(null, 18, 18);
        assertEquals("ab@f1_1", input.getText().toString());
    }

    @Test
    public void remindersTabOpensTheFollowReminders() throws Exception {
        login("bobby", "bob123");
        // Bob follows uid 5. The handler records either "followed" or the failure code in got, so
        // the wait ends on either outcome, and remove(0) leaves got empty for later use.
        HttpApi.followOther(context, 5, new NodataJsonHttpResponseHandler() {
            @Override
            public void onLogicSuccess(String raw) {
                got.add("followed");
            }

            @Override
            public void onLogicFail(int status, String code, String raw, String msg) {
                got.add(code);
            }
        });
        waitFor(() -> !got.isEmpty());
        assertEquals("followed", got.remove(0));

        login("erin", "erin123");
        // A "msg_type" of 1 opens the reminders page, whose follow box starts TipActivity.
        MsgActivity activity = open(MsgActivity.class, new Intent(context, MsgActivity.class).putExtra("msg_type", 1));
        activity.findViewById(R.id.follow_box).performClick();
        Intent tips = shadowOf(activity).getNextStartedActivity();
        assertEquals("followUser", tips.getStringExtra("tip_type"));

        final TipActivity tip = open(TipActivity.class, tips);
        // Bob's follow is the only reminder Erin has.
        waitFor(() -> tip.reminds.size() == 1);
        ListView list = ((PullToRefreshListView) tip.findViewById(R.id.list)).getRefreshableView();
        // The list's wrapped adapter must be followAdapter, the one TipActivity uses for the
        // "followUser" type.
        assertEquals(tip.followAdapter, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
        View row = tip.followAdapter.getView(0, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }
}
