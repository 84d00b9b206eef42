/*
 * Drives the live room, and the screens it opens, through Robolectric against an in-process API
 * server and chat server. Both servers bind port 0, so each test gets free ports, and their
 * addresses reach the app only through system properties set before any request or room is built.
 * A test logs in over HTTP and stores the user, fetches the room JSON through EnterRoomHelper,
 * then builds ChatRoomActivity with that JSON as the roomInfo extra. Asynchronous answers are
 * awaited by running the main looper until a condition holds. Rooms built here are destroyed
 * before the servers stop.
 */
package tv.cylenor.x.chatroom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import chatserver.ChatServer;
import tv.cylenor.x.R;
import tv.cylenor.x.activities.BiSelectActivity;
import tv.cylenor.x.activities.DailyTaskActivity;
import tv.cylenor.x.activities.PayActivity;
import tv.cylenor.x.activities.ServerScreens;
import tv.cylenor.x.chatroom.utils.MD5Util;
import tv.cylenor.x.chatroom.EnterRoomHelper;
import tv.cylenor.x.chatroom.events.NetworkConnEvent;
import tv.cylenor.x.chatroom.events.NetworkDisconnEvent;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.events.LoginCallBackEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * The live room against both replacement servers (stubs/server), each on a free port, and the
 * top-up it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    /**
     * The song-request test stops this server and replaces it with one built from another seed, so
     * teardown stops whichever server is current.
     */
    private ApiServer api;
    private ChatServer chat;
    private Context context;
    /** Rooms opened by a test; destroyed after it, so none stays on the shared bus. */
    private final List<ActivityController<ChatRoomActivity>> rooms = new ArrayList<>();

    @Before
    public void startServers() throws Exception {
        // start(0) picks a free port and returns the base address that HttpApi reads from the
        // property. The chat port goes into its own property, so rooms opened later reach this
        // test's chat server.
        api = new ApiServer(ApiServer.defaultSeed());
        System.setProperty(HttpApi.SERVER_PROPERTY, api.start(0));
        chat = new ChatServer(0);
        System.setProperty("cylenor.chat.port", String.valueOf(chat.getPort()));
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServers() throws Exception {
        // Rooms are destroyed while both servers are still running; only then are the API and chat
        // servers shut down.
        for (ActivityController<ChatRoomActivity> room : rooms) {
            room.destroy();
        }
        api.stop();
        chat.close();
    }

    /** Runs the main looper, where HTTP answers and chat events arrive, until done says so. */
    static void await(Callable<Boolean> done) throws Exception {
        ServerScreens.waitFor(done);
    }

    private void login(String account, String password) throws Exception {
        // The one-element array lets the anonymous handler hand its result out of a lambda-free
        // callback. A failed login leaves it null, so the wait below never sees its condition met.
        // The password is sent as its MD5 hex, and the user is stored through MetaSpUtil so later
        // requests run as that user.
        final UserVo[] user = new UserVo[1];
        HttpApi.login(context, account, MD5Util.md5Hex(password), new ObjectJsonHttpResponseHandler<UserVo>(UserVo.class) {
            @Override
            public void onLogicSuccess(String response, UserVo obj) {
                user[0] = obj;
            }

            @Override
            public void onLogicFail(int status, String code, String msg, String response) {
            }
        });
        await(() -> user[0] != null);
        MetaSpUtil.getInstance().initUserInfo(context, user[0]);
    }

    /** The room's JSON as EnterRoomHelper hands it to the room screens. */
    private String enterRoom(int archivesId) throws Exception {
        final String[] json = new String[1];
        // The raw reply is kept whatever the success flag says, so a failed entry also ends the
        // wait and its JSON still reaches the room.
        new EnterRoomHelper().enterRoom(archivesId, (success, resp) -> json[0] = resp);
        await(() -> json[0] != null);
        return json[0];
    }

    private ChatRoomActivity openRoom(int archivesId) throws Exception {
        Intent intent = new Intent(context, ChatRoomActivity.class).putExtra("roomInfo", enterRoom(archivesId));
        // setup() takes the activity through create, start, resume and visible. The controller is
        // kept for teardown, and the activity just added is returned.
        rooms.add(Robolectric.buildActivity(ChatRoomActivity.class, intent).setup());
        return rooms.get(rooms.size() - 1).get();
    }

    /** The text of every row of the room's chat list, one line each. */
    private static String rows(ChatRoomActivity room) {
        StringBuilder sb = new StringBuilder();
        collect((ViewGroup) room.findViewById(R.id.live_chat_list), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Walks the tree depth first in child order. Each TextView adds its text and a newline,
        // and views that are neither text nor groups add nothing. A gift row with a name view
        // followed by a count view therefore reads "Bob 送给 Alice Cake\n×10\n", which the gift test
        // matches.
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void chatLineComesBackAsMyRow() throws Exception {
        login("bobby", "bob123");
        final ChatRoomActivity room = openRoom(101);
        // The room's chat list already holds this line before anything is sent.
        assertTrue(rows(room).contains("Requests open tonight"));

        room.findViewById(R.id.bottomBar).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.editinputlayout).getVisibility());
        ((EditText) room.findViewById(R.id.chat_edit)).setText("hello 你好");
        room.findViewById(R.id.send_text_btn).performClick();

        // The wait covers the round trip of the sent line, including its non-ASCII part. The input
        // layout is expected gone once the row shows.
        await(() -> rows(room).contains("hello 你好"));
        assertEquals(View.GONE, room.findViewById(R.id.editinputlayout).getVisibility());
    }

    @Test
    public void giftSentOverHttpShowsInTheRoomAndKickEndsIt() throws Exception {
        login("bobby", "bob123");
        final ChatRoomActivity room = openRoom(101);
        // The gift list comes over HTTP after the room opens, so head_more is pressed only once
        // giftInfo is set.
        await(() -> room.giftInfo != null);
        room.findViewById(R.id.head_more).performClick();
        ViewGroup gifts = (ViewGroup) room.findViewById(R.id.other_gift_frame);
        // Child 1 of the gift frame is the Cake gift in this seed. buynow sends a single one, and
        // the row names the sender, the receiver and the gift.
        gifts.getChildAt(1).findViewById(R.id.buynow).performClick();

        await(() -> rows(room).contains("Bob 送给 Alice Cake"));
        // Selecting the same gift and then the second entry of the count picker sends it again.
        // The expected row shows that count as ×10 on its own line.
        gifts.getChildAt(1).findViewById(R.id.selectbutton).performClick();
        ((ViewGroup) room.findViewById(R.id.moreNumContainer)).getChildAt(1).performClick();
        await(() -> rows(room).contains("Bob 送给 Alice Cake\n×10"));

        // The chat server pushes a management action on room 101 from Alice against Bob, with the
        // numeric arguments exactly as given. The room must finish and show the kick toast.
        chat.manage(101, "Alice", 2, "Bob", 8);
        await(room::isFinishing);
        assertEquals("你已被本演播间管理员踢出 (两小时内无法进入)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedSongRequestsHideTheSongButton() throws Exception {
        // This test needs a different seed. The default server is stopped, and the property is
        // pointed at the new one before login.
        api.stop();
        api = new ApiServer(ServerScreens.seed("config|self|2|1", "config|self|2|0"));
        System.setProperty(HttpApi.SERVER_PROPERTY, api.start(0));
        login("bobby", "bob123");
        Intent intent = new Intent(context, ChatRoomActivity.class).putExtra("roomInfo", enterRoom(101));
        final View songButton;
        // The server answers nothing while the test holds it, so only the room's reply can hide the button shown here.
        synchronized (api) {
            rooms.add(Robolectric.buildActivity(ChatRoomActivity.class, intent).setup());
            // Index 0 is this room, because JUnit makes a fresh instance, and so a fresh list, for
            // each test.
            songButton = rooms.get(0).get().findViewById(R.id.add_song_image);
            songButton.setVisibility(View.VISIBLE);
        }
        await(() -> songButton.getVisibility() == View.GONE);
    }

    @Test
    public void dailySignInIsOfferedUntilTaken() throws Exception {
        login("bobby", "bob123");
        final ChatRoomActivity room = openRoom(101);
        // A LoginCallBackEvent posted on the shared bus is what raises the daily-score popup in
        // the open room.
        BusProvider.getBus().post(new LoginCallBackEvent(1));
        await(() -> room.dailyScorePopWindow.isShowing());
        room.dailyScorePopWindow.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Robolectric only records started activities, so the daily screen is built here from the
        // recorded intent.
        Intent intent = shadowOf(room).getNextStartedActivity();
        final DailyTaskActivity daily = Robolectric.buildActivity(DailyTaskActivity.class, intent).setup().get();
        await(() -> daily.findViewById(R.id.daily_sign).isEnabled());
        daily.findViewById(R.id.daily_sign).performClick();
        await(() -> "签到成功".equals(((TextView) daily.findViewById(R.id.content)).getText().toString()));
        // The top-up test shows Bob's seeded balance as 300, so 310 means the sign-in credited 10
        // and the stored balance was updated.
        assertEquals(310, MetaSpUtil.getInstance().getUserCoin(context));

        // The same intent, with IKEY_SHOWMEDAL added, opens a second screen after the sign-in
        // above. That screen must report one consecutive day and keep the sign button disabled.
        intent.putExtra(DailyTaskActivity.IKEY_SHOWMEDAL, true);
        final DailyTaskActivity again = Robolectric.buildActivity(DailyTaskActivity.class, intent).setup().get();
        await(() -> "已连续签到 1 天".equals(((TextView) again.findViewById(R.id.desc)).getText().toString()));
        assertFalse(again.findViewById(R.id.daily_sign).isEnabled());
    }

    @Test
    public void roomPopupOpensTheFansRanking() throws Exception {
        login("bobby", "bob123");
        ChatRoomActivity room = openRoom(101);
        // The popup opens within the click, so no wait is needed. Its rank button starts
        // FensiActivity with the room id in the roomid extra.
        room.findViewById(R.id.rightAction).performClick();
        assertTrue(room.showInfoPopUp.isShowing());
        room.showInfoPopUp.getContentView().findViewById(R.id.btn_ranklist).performClick();
        Intent fans = shadowOf(room).getNextStartedActivity();
        assertEquals(FensiActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(101, fans.getIntExtra("roomid", 0));
    }

    @Test
    public void networkLossStopsTheRoomAndRecoveryReconnects() throws Exception {
        login("bobby", "bob123");
        final ChatRoomActivity room = openRoom(101);
        // The first connect event fixes a known starting state, with the stop banner hidden.
        BusProvider.getBus().post(new NetworkConnEvent());
        assertEquals(View.GONE, room.findViewById(R.id.stop_tv).getVisibility());

        // Otto delivers each post on the posting thread before post returns, so visibility is
        // asserted right after each event without running the looper.
        BusProvider.getBus().post(new NetworkDisconnEvent());
        assertEquals(View.VISIBLE, room.findViewById(R.id.stop_tv).getVisibility());
        BusProvider.getBus().post(new NetworkConnEvent());
        assertEquals(View.GONE, room.findViewById(R.id.stop_tv).getVisibility());

        // Sending after recovery checks that the room can still exchange lines with the chat
        // server.
        room.findViewById(R.id.bottomBar).performClick();
        ((EditText) room.findViewById(R.id.chat_edit)).setText("back again");
        room.findViewById(R.id.send_text_btn).performClick();
        await(() -> rows(room).contains("back again"));
    }

    @Test
    public void doteyListsAudienceAndMutesOne() throws Exception {
        // Bob enters room 101 so that he is in its audience. Alice then logs in and fetches the
        // same room for AudienceActivity, which reads the extra under lowercase roominfo, unlike
        // ChatRoomActivity's roomInfo.
        login("bobby", "bob123");
        enterRoom(101);
        login("alice", "alice123");
        Intent intent = new Intent(context, AudienceActivity.class).putExtra("roominfo", enterRoom(101));
        AudienceActivity audience = Robolectric.buildActivity(AudienceActivity.class, intent).setup().get();
        final ListView list = (ListView) audience.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 2);

        // A null convertView makes the adapter build a new row view that is not attached to the
        // list. The toggle and ban clicks act on that view.
        View bobRow = list.getAdapter().getView(1, null, list);
        assertEquals("Bob", ((TextView) bobRow.findViewById(R.id.audience_name)).getText().toString());
        bobRow.findViewById(R.id.expandable_toggle_button).performClick();
        assertEquals(View.VISIBLE, bobRow.findViewById(R.id.expandable).getVisibility());
        bobRow.findViewById(R.id.layout_ban).performClick();

        // The mute request's outcome is visible only through the toast.
        await(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emoticonsGoInInTheOrderPicked() throws Exception {
        login("bobby", "bob123");
        ChatRoomActivity room = openRoom(101);
        room.findViewById(R.id.bottomBar).performClick();
        room.findViewById(R.id.emotion_keyboard_toggle).performClick();
        // The emoticon panel is set up through the main looper, so the looper is idled before the
        // grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) room.findViewById(R.id.gridview);
        // Picking item 0 and then item 1 appends their codes in that order.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("@f1_1:@f1_2:", ((EditText) room.findViewById(R.id.chat_edit)).getText().toString());
    }

    @Test
    public void giftButtonBeforeTheGiftListArrivesDoesNotCrash() throws Exception {
        login("bobby", "bob123");
        Intent intent = new Intent(context, ChatRoomActivity.class).putExtra("roomInfo", enterRoom(101));
        // The server answers nothing while the test holds it, so the gift list has not arrived.
        synchronized (api) {
            rooms.add(Robolectric.buildActivity(ChatRoomActivity.class, intent).setup());
            // Pressing head_more while giftInfo is still unset must not throw, and the gift panel
            // stays hidden after the lock is released.
            rooms.get(0).get().findViewById(R.id.head_more).performClick();
        }
        assertEquals(View.GONE, rooms.get(0).get().findViewById(R.id.layout_bottom_gift).getVisibility());
    }

    @Test
    public void audienceOfAFailedRoomReplyCloses() throws Exception {
        // An error envelope with code -1 and no room data makes AudienceActivity finish during
        // setup. No server is needed.
        Intent intent = new Intent(context, AudienceActivity.class).putExtra("roominfo", "{\"code\":-1,\"msg\":\"no room\"}");
        assertTrue(Robolectric.buildActivity(AudienceActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void pickedSongIsPaidAndQueued() throws Exception {
        login("bobby", "bob123");
        final ChatRoomActivity room = openRoom(101);
        // The song button is awaited, because its visibility follows the room's reply.
        await(() -> room.findViewById(R.id.add_song_image).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.add_song_image).performClick();
        Intent queue = shadowOf(room).getNextStartedActivity();
        final SongListPageActivity songList = Robolectric.buildActivity(SongListPageActivity.class, queue).setup().get();
        // The queue screen is built from the recorded intent, and its select button is awaited
        // before use.
        await(() -> songList.findViewById(R.id.selcet_song_btn) != null);
        songList.findViewById(R.id.selcet_song_btn).performClick();
        Intent pick = shadowOf(songList).getNextStartedActivity();
        final SelcetSongActivity songs = Robolectric.buildActivity(SelcetSongActivity.class, pick).setup().get();
        final ListView list = (ListView) songs.findViewById(R.id.my_select_song_list);
        await(() -> list.getAdapter().getCount() == 2);

        // Picking the first of the two songs shows its price, -20, before paying.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("-20橙币", ((TextView) songs.findViewById(R.id.select_song_jifen)).getText().toString());
        songs.findViewById(R.id.select_song_btn).performClick();
        // The confirmation popup is reached through Robolectric's record of the latest popup
        // window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_select_song_ok).performClick();

        // After payment the screen opens the queue screen again. 280 is the seeded 300 minus the
        // 20 shown.
        await(() -> shadowOf(songs).peekNextStartedActivity() != null);
        assertEquals(SongListPageActivity.class.getName(), shadowOf(songs).getNextStartedActivity().getComponent().getClassName());
        assertEquals(280, MetaSpUtil.getInstance().getUserCoin(context));
    }

    @Test
    public void topUpEndsUnpaid() throws Exception {
        login("bobby", "bob123");
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The alipay option shows once the channels arrive. Its intent carries pay_channel_id 1
        // and is used to build BiSelectActivity.
        await(() -> pay.findViewById(R.id.alipay).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.alipay).performClick();
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("pay_channel_id", 0));

        BiSelectActivity bi = Robolectric.buildActivity(BiSelectActivity.class, next).setup().get();
        final ListView rules = (ListView) bi.findViewById(R.id.list);
        // The rule list's adapter can still be null at first, hence the null check. Picking rule 0
        // ends in the 充值未完成 toast with the balance left at 300.
        await(() -> rules.getAdapter() != null && rules.getAdapter().getCount() == 2);
        rules.performItemClick(rules.getAdapter().getView(0, null, rules), 0, 0);

        await(() -> "充值未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, MetaSpUtil.getInstance().getUserCoin(context));
    }
}
