/*
 * Runs a live-room screen: it reads room data passed in as JSON, plays the room's RTMP stream in
 * an FFmpegVideoView, connects a socket chat Client to the room's chat servers, and lets the user
 * send chat text, emoticon tokens and gifts. onCreate must parse the room data first; when that
 * fails the activity finishes before any layout is set. The instance registers on the shared Otto
 * bus at creation, so its @Subscribe methods react to network loss and return, kicks, incoming
 * public messages and logins, while a phone-state receiver pauses the stream during calls. All of
 * these act on the shared roomInfo, videoView and chatClient, and onDestroy undoes the
 * registrations and disconnects the chat clients.
 */
package tv.cylenor.x.chatroom.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import info.sodapanda.sodaplayer.FFmpegVideoView;
import info.sodapanda.sodaplayer.PlayCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.BaseActivity;
import tv.cylenor.x.activities.DailyTaskActivity;
import tv.cylenor.x.activities.LocalAuthActivity;
import tv.cylenor.x.chatroom.EnterRoomHandler;
import tv.cylenor.x.chatroom.EnterRoomHelper;
import tv.cylenor.x.chatroom.UserLevelWealthManager;
import tv.cylenor.x.chatroom.adapters.EmoAdapter;
import tv.cylenor.x.chatroom.data.AudienceListVo;
import tv.cylenor.x.chatroom.data.AwardInfo;
import tv.cylenor.x.chatroom.data.ChatServer;
import tv.cylenor.x.chatroom.data.Dotey;
import tv.cylenor.x.chatroom.data.GiftDataInfo;
import tv.cylenor.x.chatroom.data.GiftInfo;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.chatroom.data.WealthInfo;
import tv.cylenor.x.chatroom.events.AddPublicItemEvent;
import tv.cylenor.x.chatroom.events.BeForbidEvent;
import tv.cylenor.x.chatroom.events.BottomPopEvent;
import tv.cylenor.x.chatroom.events.GetGiftEvent;
import tv.cylenor.x.chatroom.events.NetworkConnEvent;
import tv.cylenor.x.chatroom.events.NetworkDisconnEvent;
import tv.cylenor.x.chatroom.events.ReConnectVideoEvent;
import tv.cylenor.x.chatroom.events.RestartChatRoom;
import tv.cylenor.x.chatroom.events.SocketConnEvent;
import tv.cylenor.x.chatroom.events.StartPlayEvent;
import tv.cylenor.x.chatroom.events.StopPlayEvent;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.chatroom.socket.ChatHandler;
import tv.cylenor.x.chatroom.socket.Client;
import tv.cylenor.x.chatroom.socket.ClientFactory;
import tv.cylenor.x.chatroom.socket.ServerInfo;
import tv.cylenor.x.chatroom.socket.in.NoticeMsg;
import tv.cylenor.x.chatroom.socket.out.PubNoDChatMessage;
import tv.cylenor.x.chatroom.views.BottomGiftLayout;
import tv.cylenor.x.chatroom.views.DailyScorePopWindow;
import tv.cylenor.x.chatroom.views.KeyboardLayout;
import tv.cylenor.x.chatroom.views.ScrollViewExt;
import tv.cylenor.x.chatroom.views.ShowInfoPopUpWindow;
import tv.cylenor.x.chatroom.views.visibilitylistenableview.VisibilityChangeListener;
import tv.cylenor.x.chatroom.views.visibilitylistenableview.VisibilityListenableLinearLayout;
import tv.cylenor.x.data.ShareVo;
import tv.cylenor.x.events.LoginCallBackEvent;
import tv.cylenor.x.http.DataJsonRequestCallback;
import tv.cylenor.x.http.DataJsonResult;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.receivers.NetworkChangeReceiver;
import tv.cylenor.x.share.SharePopview;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

public class ChatRoomActivity extends BaseActivity implements View.OnClickListener, IConstants {

    private LayoutInflater inflater;
    /**
     * Parsed room data; the video, chat, gift and statistics steps all read it, and parseRoomInfo
     * replaces it, both at creation and when the video reconnects.
     */
    RoomInfo roomInfo;
    /**
     * Raw room JSON as last read by parseRoomInfo; it is forwarded unchanged to RoomInfoActivity
     * and AudienceActivity. It is replaced even when parsing then fails.
     */
    private String roomInfoJson;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Stream addresses taken from roomInfo's source; they are refreshed whenever reconnectVideo
     * parses the room again.
     */
    ArrayList<String> rtmpUrls;
    private KeyboardLayout keyboardLayout;
    InputMethodManager inputMethodManager;
    /**
     * Drop-down opened under the top bar by its right action.
     */
    ShowInfoPopUpWindow showInfoPopUp;
    SharePopview sharePopView;
    ShareVo shareVo;
    DailyScorePopWindow dailyScorePopWindow;
    BottomGiftLayout bottomGiftLayout;
    private FrameLayout videoContainer;
    private FFmpegVideoView videoView;
    ImageView loadingImage;
    ImageView leftImage;
    TextView loadingText;
    AnimationDrawable loadingAnimation;
    private ChatRoomActivity.MPlayCallback mPlayCallback;
    /**
     * Client connected in connectChatServer; onSendBtn sends through it and onDestroy disconnects
     * it.
     */
    private Client chatClient;
    /**
     * Gift catalogue loaded once in onCreate. It stays null until that request succeeds, and
     * showGiftLayout does nothing meanwhile.
     */
    GiftInfo giftInfo;
    /**
     * Set first thing in onDestroy. It ends the mainRunnable loop, keeps the daily pop from
     * showing, and stops onNetworkConn from starting a new chat client.
     */
    boolean destroyed;
    private LinearLayout doteyContainer;
    TextView bottomPopText;
    ScrollViewExt chatScrollView;
    View emptyView;

    RelativeLayout headerLayout;

    TopActionBarView topActionBar;

    ImageView moreImage;

    View inputMask;

    VisibilityListenableLinearLayout bottomInputLayout;

    EditText messageEdit;

    RelativeLayout inputContainer;


    VisibilityListenableLinearLayout emoticonLayout;


    LinearLayout toolbarLayout;


    Button sendButton;


    ViewPager emoticonPager;


    RadioGroup pageIndicator;

    RelativeLayout bottomBar;

    private int screenWidth;


    /**
     * Video height, derived in onCreate as three quarters of screenWidth.
     */
    private int screenHeight;

    {
        new Handler();
        new Handler();
        new LinkedBlockingQueue<Object>();
        new LinkedBlockingQueue<Object>();
    }

    private ViewGroup overlayContainer;
    /**
     * Shared bus, registered at the very start of onCreate and unregistered in onDestroy, so both
     * outcomes of onCreate are undone.
     */
    private Bus eventBus = BusProvider.getBus();
    MetaSpUtil metaSp = MetaSpUtil.getInstance();
    /**
     * Score switchers made in setupDoteyViews, one for each host, each tagged with its Dotey.
     */
    private List<TextSwitcher> switchers = new ArrayList<TextSwitcher>();

    /**
     * Hosts of the room, filled by parseRoomInfo with the room owner first; the gift panel uses
     * the same list as its choice of recipients.
     */
    List<Dotey> doteys = new ArrayList<Dotey>();
    Handler mainHandler = new Handler();

    /**
     * Runs once from onCreate and then reposts itself every 1000 ms. The finally block keeps the
     * schedule even if the body throws, and the loop ends once destroyed is set or onDestroy
     * removes the callback.
     */
    private Runnable mainRunnable = new Runnable() {

        @Override
        public void run() {
            try {

            } finally {
                if (!destroyed) {
                    mainHandler.postDelayed(this, 1000);
                }
            }
        }
    };
    /**
     * Pauses the stream around calls: ringing or off-hook stops the player, and going idle asks
     * startPlay to resume, which plays only when the room status is 1.
     */
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                stopPlay(new StopPlayEvent());
            }
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                stopPlay(new StopPlayEvent());
            }
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                startPlay(new StartPlayEvent());
            }
            Log.i("test", "~~~" + phoneState);
        }

    };
    Handler delayHandler = new Handler();
    Runnable delayRunnable = new Runnable() {

        @Override
        public void run() {
        }

    };
    private ArrayList<View> emoticonViews = new ArrayList<View>();
    /**
     * Index of the visible emoticon page; the grid click handler needs it to map a cell back to
     * the full list.
     */
    int currentPage = 0;
    /**
     * Keeps currentPage and the radio indicator in step with the pager's swipes.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            pageIndicator.check(pageIndicator.getChildAt(currentPage).getId());
        }
    };
    /**
     * True between a NetworkDisconnEvent and the NetworkConnEvent that handles it, so repeated
     * events of one kind act only once.
     */
    private boolean reconnecting = false;
    private Handler hideHandler = new Handler();
    // hides the top action bar some time after the video area was touched
    Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            if (topActionBar != null) {
                topActionBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Rounds to the nearest pixel: 15 dip at density 1.5 gives 22.5 + 0.5 = 23.0, which casts to
     * 23.
     */
    private static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Slides the gift panel out. It is set to GONE only when the animation ends, because hiding it
     * at once would cut the slide off.
     */
    final void hideGiftLayout() {
        Animation translate = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom);
        bottomGiftLayout.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomGiftLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Splits the emoticon names into pages of 4 × 6 = 24 cells, one GridView per page, and adds
     * one indicator RadioButton per page. The page count rounds up: 50 names give 50 / 24 = 2 plus
     * 1 for the remainder, so 3 pages. The final check needs an indicator child at currentPage, so
     * the list must not be empty.
     */
    private void setupEmoticons(final List<String> myemoList) {
        emoticonViews.clear();
        int columns = 4;
        int rows = 6;
        int allPageSize = columns * rows;
        int pageSize = myemoList.size();
        int numPages;
        if (pageSize % allPageSize == 0) {
            numPages = pageSize / allPageSize;
        } else {
            numPages = pageSize / allPageSize + 1;
        }

        for (int i = 0; i < numPages; i++) {
            View pageView = LayoutInflater.from(this).inflate(R.layout.emoticons_grid, null);
            GridView gridView = (GridView) pageView.findViewById(R.id.gridview);
            // Only the last page may be short; with 50 names it gets subList(48, 50), two items.
            if (i == numPages - 1) {
                EmoAdapter emoAdapter = new EmoAdapter(this, myemoList.subList(i * allPageSize, myemoList.size()), i);
                gridView.setAdapter(emoAdapter);
            } else {
                EmoAdapter emoAdapter = new EmoAdapter(this, myemoList.subList(i * allPageSize, (i + 1) * allPageSize), i);
                gridView.setAdapter(emoAdapter);
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Turns the grid position back into an index in myemoList. This relies on
                    // currentPage tracking the visible page through pageChangeListener. Example:
                    // position 3 on page 2 is item 51.
                    int reallyNum = position + currentPage * allPageSize;
                    StringBuilder currenttext = new StringBuilder(messageEdit.getText().toString());
                    // getSelectionStart returns -1 when the field has no cursor; clamping to 0
                    // then inserts at the front.
                    int selection = Math.max(messageEdit.getSelectionStart(), 0);
                    // Emoticons travel in the text as @name: tokens. Inserting at the cursor and
                    // moving the cursor past the token turns text "hi" with cursor 2 and name
                    // smile into "hi@smile:" with cursor 9.
                    String token = "@" + myemoList.get(reallyNum) + ":";
                    currenttext.insert(selection, token);
                    messageEdit.setText(currenttext.toString());
                    messageEdit.setSelection(selection + token.length());
                }
            });
            emoticonViews.add(pageView);
        }

        emoticonPager.setAdapter(new MyPageAdapter(emoticonViews));
        emoticonPager.setOnPageChangeListener(pageChangeListener);
        // Each indicator dot is 15 by 10 dip, converted to pixels for this screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dipToPx(this, 15), dipToPx(this, 10));
        for (int i = 0; i < emoticonViews.size(); i++) {
            RadioButton radioBtn = new RadioButton(this);
            // Ids are offset from a fixed base so each button has its own id for
            // pageIndicator.check to select.
            radioBtn.setId(i + 0x1234);
            radioBtn.setButtonDrawable(getResources().getDrawable(R.drawable.emotic_page_indicator_bg));
            pageIndicator.addView(radioBtn, params);
        }
        pageIndicator.check(pageIndicator.getChildAt(currentPage).getId());
    }

    /**
     * Called from the gift panel's listener with the chosen host uid, gift id and count; the
     * request also carries the room's archives id and the stored user uid.
     */
    private void sendGift(int giftId, int giftCount, int doteyUid) {
        HttpApi.sendGift(this, roomInfo.getArchivesId(), metaSp.getUid(this), giftId, giftCount, doteyUid, "common",
                new DataJsonRequestCallback<WealthInfo>(WealthInfo.class) {

                    @Override
                    public void onJsonSuccess(WealthInfo data) {
                    }

                    @Override
                    public void onJsonFailure(Exception e) {
                    }
                });
    }

    /**
     * The pop's data is refreshed every time; it is shown centred on the root layout only if it is
     * not already up and the activity is not destroyed.
     */
    private void showDailyScorePop(List list) {
        dailyScorePopWindow.setData(list);
        if (!dailyScorePopWindow.isShowing() && !destroyed) {
            dailyScorePopWindow.showAtLocation((View) findViewById(R.id.chatroom_key_layout), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Adds a round portrait and a hidden score switcher for each host to the dotey container, in
     * the order of doteys, each preceded by a 7 dip spacer. It needs parseRoomInfo to have filled
     * doteys and returns early otherwise.
     */
    private void setupDoteyViews() {
        if (roomInfo == null || doteys.isEmpty()) {
            return;
        }

        doteyContainer = (LinearLayout) findViewById(R.id.id_dotey_container);
        for (final Dotey dotey : doteys) {
            // Inflated with overlayContainer only to supply layout params; attachToRoot false
            // leaves the adding to doteyContainer below.
            RelativeLayout item = (RelativeLayout) inflater
                    .inflate(R.layout.layout_dotey_item, overlayContainer, false);
            ImageView portraitView = (ImageView) item.findViewById(R.id.id_portrait);
            TextSwitcher scoreSwitcher = (TextSwitcher) item.findViewById(R.id.id_score_switcher);

            scoreSwitcher.setTag(dotey);
            switchers.add(scoreSwitcher);

            scoreSwitcher.setVisibility(View.GONE);
            scoreSwitcher.setText("0");
            Picasso.with(this).load(dotey.getAvatar()).transform(new CircleTransform()).into(portraitView);

            TextView divider = new TextView(this);
            divider.setLayoutParams(new ViewGroup.LayoutParams(AppUtil.dipToPx(this, 7), ViewGroup.LayoutParams.WRAP_CONTENT));
            doteyContainer.addView(divider);
            doteyContainer.addView(item);

            portraitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //主播跳转到个人页面,不去更新其他主播的数据
                    Intent intent = new Intent(ChatRoomActivity.this, RoomInfoActivity.class);
                    // The host uid goes over as a string, together with the whole room JSON.
                    intent.putExtra(RoomInfoActivity.IKEY_SLAVE_INFO, dotey.getUid() + "");
                    intent.putExtra(RoomInfoActivity.IKEY_MASTER_PARTNER_INFO, roomInfoJson);
                    startActivity(intent);
                }
            });
        }
    }

    private void acceptAward(int awardId) {
        HttpApi.acceptAward(this, MetaSpUtil.getInstance().getUid(this), awardId,
                new DataJsonRequestCallback<WealthInfo>(WealthInfo.class) {

                    @Override
                    public void onJsonSuccess(WealthInfo data) {
                    }

                    @Override
                    public void onJsonFailure(Exception e) {
                    }
                });
    }

    /**
     * Reads the room JSON (the argument, or the roomInfo intent extra when the argument is null),
     * unwraps its data field and parses that as RoomInfo. It returns false when unwrapping or
     * parsing throws or yields null, and true once roomInfo is set.
     */
    final boolean parseRoomInfo(String json) {

        if (json != null) {
            roomInfoJson = json;
        } else {
            Intent intent = getIntent();
            roomInfoJson = intent.getStringExtra("roomInfo");
        }

        // The outer object is a result wrapper; its data is turned back into a JSON string and
        // parsed a second time as RoomInfo.
        DataJsonResult dataResult = JSON.parseObject(roomInfoJson, DataJsonResult.class);
        try {
            roomInfo = JSON.parseObject(dataResult.getData().toString(), RoomInfo.class);

            // The host list is rebuilt only when the room lists hosts at all; when getDotey() is
            // null the previous doteys are kept.
            if (roomInfo != null && roomInfo.getDotey() != null) {
                doteys.clear();

                // The room owner always comes first, built from the room's own avatar, nickname
                // and uid, and a listed host with the owner's uid is skipped. Example: owner uid 7
                // with listed hosts 7 and 9 gives [owner 7, host 9].
                Dotey newDotey = new Dotey();
                newDotey.setAvatar(roomInfo.getAvatar());
                newDotey.setNickname(roomInfo.getNickname());
                newDotey.setUid(roomInfo.getUid());
                if (roomInfo.getDotey().isEmpty()) {
                    doteys.add(newDotey);
                } else {
                    doteys.add(newDotey);
                    for (Dotey dotey : roomInfo.getDotey()) {
                        if (dotey.getUid() != newDotey.getUid()) {
                            doteys.add(dotey);
                        }
                    }
                }

                // roomInfo then carries the same merged list object as doteys.
                roomInfo.setDotey(doteys);
            }
        } catch (Exception e) {
            return false;
        }

        if (roomInfo == null) {
            return false;
        }
        Log.i("test", String.valueOf(roomInfo.getNickname()));
        return true;
    }

    /**
     * Turns each chat server into a ServerInfo of domain and data port, gets a Client for that
     * list from ClientFactory and connects it with SocketConnectCallback, which hears when servers
     * fail. Runs at creation and again after a login.
     */
    private void connectChatServer() {
        List<ServerInfo> serverInfos = new ArrayList<ServerInfo>();
        for (ChatServer server : roomInfo.getChatServer()) {
            serverInfos.add(new ServerInfo(server.getDomain(), server.getData_port()));
        }
        chatClient = ClientFactory.getInstance().getClient(serverInfos);
        chatClient.connect(new ChatRoomActivity.SocketConnectCallback(), roomInfo);
    }


    /**
     * Does nothing unless the user is logged in. On success the daily pop appears when the award
     * field is 0, and EXP and wealth are stored as strings; on failure both are stored as "0".
     */
    final void loadDailyInfo() {
        if (MetaSpUtil.getInstance().getLoginStatus(this)) {
            HttpApi.getDailyInfo(this, MetaSpUtil.getInstance().getUid(this), new DataJsonRequestCallback<AwardInfo>(
                    AwardInfo.class) {

                @Override
                public void onJsonSuccess(AwardInfo data) {
                    if (data.getAward() == 0) {
                        showDailyScorePop(Collections.singletonList(data));
                    }
                    metaSp.setEXP(ChatRoomActivity.this, data.getExp() + "");
                    metaSp.setWealth(ChatRoomActivity.this, data.getWealth() + "");
                }


                @Override
                public void onJsonFailure(Exception e) {
                    metaSp.setEXP(ChatRoomActivity.this, "0");
                    metaSp.setWealth(ChatRoomActivity.this, "0");
                }
            });
        }

    }

    /**
     * Gets the UserLevelWealthManager instance before asking it to load level and wealth data for
     * this context.
     */
    private void loadUserLevelWealth() {
        UserLevelWealthManager.getIntance();
        UserLevelWealthManager.getUserLevelWealth(this);
    }

    /**
     * Fills the gift panel before sliding it in: the hosts, the gift list of the first gift group
     * only, and the count options. It returns early until giftInfo has loaded.
     */
    private void showGiftLayout() {
        if (giftInfo == null) {
            return;
        }
        bottomGiftLayout.setDoteys(doteys);
        if (giftInfo.getGiftData() != null && !giftInfo.getGiftData().isEmpty()) {
            bottomGiftLayout.setGiftInfos(giftInfo.getGiftData().get(0).getGiftList());
        }
        bottomGiftLayout.setGiftNumInfos(giftInfo.getGiftNumData());
        bottomGiftLayout.reReset();
        bottomGiftLayout.setGiftContent();
        Animation translate = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
        bottomGiftLayout.startAnimation(translate);
        bottomGiftLayout.setVisibility(View.VISIBLE);
        // Sending goes to sendGift with the host the panel picked; closing hides the panel with
        // its slide-out.
        bottomGiftLayout.setSendGiftListener(new BottomGiftLayout.SendGiftListener() {

            @Override
            public void sendGiftListener(int doteyUid, GiftDataInfo gift, int giftCount) {
                sendGift(gift.getGiftId(), giftCount, doteyUid);
            }

            @Override
            public void close(int num) {
                hideGiftLayout();
            }
        });
    }

    /**
     * Requests the room's audience list and shows only its total in the audience counter; a failed
     * or null reply leaves the counter as it was.
     */
    private void loadArchivesUserNum() {
        final TextView audienceNumText = (TextView) findViewById(R.id.id_audience_num);
        HttpApi.getArchivesUserNum(this, roomInfo.getArchivesId(), 1, 1000,
                new DataJsonRequestCallback<AudienceListVo>(AudienceListVo.class) {

                    @Override
                    public void onJsonSuccess(AudienceListVo data) {
                        if (data != null) {
                            audienceNumText.setText(String.valueOf(data.getTotal()));
                        }
                    }

                    @Override
                    public void onJsonFailure(Exception e) {
                    }
                });
    }

    private void dismissDailyScorePop() {
        if (dailyScorePopWindow != null && dailyScorePopWindow.isShowing()) {
            dailyScorePopWindow.dismiss();
        }
    }

    /**
     * 用户与房间相关的事件 (房间的状态改变,被踢 禁言等)
     **/
    @Subscribe
    public void beKicked(BeForbidEvent event) {
        // Type 8 shows the removal toast and finishes the activity. Type 5 opens a dialog, and
        // confirming it hides the input bar so no more text can be typed.
        if (8 == event.getType()) {
            Toast.makeText(this, "你已被本演播间管理员踢出 (两小时内无法进入)", Toast.LENGTH_SHORT).show();
            finish();
        }
        if (5 == event.getType()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您已经被禁言");
            builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 关闭发表按钮
                    bottomInputLayout.mSetVisibility(View.GONE);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Taps on the video toggle the top bar and restart its 5000 ms hide timer, so the bar
     * disappears 5 seconds after the last tap even when that tap showed it.
     */
    public void clickVideoHolders(View v) {
        if (topActionBar != null) {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 5000);
            if (topActionBar.getVisibility() == View.VISIBLE) {
                topActionBar.setVisibility(View.GONE);
            } else {
                topActionBar.setVisibility(View.VISIBLE);
            }
        }
    }





    @Subscribe
    public void getGiftEvent(GetGiftEvent event) {
        event.getsUid();
        MetaSpUtil.getInstance().getUid(this);
    }

    /**
     * The pop is created only once, then given its listener: a tap opens the daily task page
     * without medals for a logged-in user and the login page otherwise.
     */
    public void initPopWindow() {
        if (dailyScorePopWindow == null) {
            dailyScorePopWindow = new DailyScorePopWindow(this);
        }
        dailyScorePopWindow.setMyListener(new DailyScorePopWindow.MyListener() {

            @Override
            public void onclick(int awardSn) {
                boolean isLogin = MetaSpUtil.getInstance().getLoginStatus(ChatRoomActivity.this);
                if (isLogin) {
                    Intent intent = new Intent(ChatRoomActivity.this, DailyTaskActivity.class);
                    intent.putExtra(DailyTaskActivity.IKEY_SHOWMEDAL, false);
                    startActivity(intent);
                } else {
                    isNeedLogin();
                }
            }
        });
    }

    /**
     * Opens the login screen with the login enter animation and a fade-out for this screen.
     */
    public void isNeedLogin() {
        Intent intent = new Intent(this, LocalAuthActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.login, android.R.anim.fade_out);
    }

    /**
     * Hands the result to the share view's SSO handler when it has one, so a share login started
     * from sharePopView can complete. sharePopView exists only once onCreate has got past parsing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != sharePopView.getmSsoHandler()) {
            sharePopView.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Back closes the topmost panel first: the gift panel, else the emoticon panel (also hiding
     * the keyboard and the input bar), else the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (bottomGiftLayout.getVisibility() == View.VISIBLE) {
            hideGiftLayout();
        } else if (emoticonLayout.getVisibility() == View.VISIBLE) {
            inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
            emoticonLayout.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.VISIBLE);
            if (bottomInputLayout.getVisibility() == View.VISIBLE) {
                bottomInputLayout.mSetVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The audience view gets the raw room JSON, the more button opens the gift panel only after a
     * login check, and the song page gets the parsed RoomInfo object.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_audienceGridView:
                Intent intent = new Intent(this, AudienceActivity.class);
                intent.putExtra("roominfo", roomInfoJson);
                startActivity(intent);
                break;

            case R.id.head_more:

                IntentUtil.checkToGoToLogin(this, new IntentUtil.GotoLoginCallBack(){

                    @Override
                    public void canDoSth() {
                        showGiftLayout();
                    }
                });

                break;
            case R.id.add_song_image:
                Intent songIntent = new Intent(this, SongListPageActivity.class);
                songIntent.putExtra("roomInfo", roomInfo);
                startActivity(songIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        eventBus.register(this);
        // Room data must parse before any layout is set; on failure the activity finishes and
        // nothing else here runs. The bus was registered just before, and onDestroy unregisters it
        // on both paths.
        boolean gotRoomInfo = parseRoomInfo(null);
        if (!gotRoomInfo) {
            finish();
        } else {
            setContentView(R.layout.activity_chat_room);
            ButterKnife.inject(this);
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            overlayContainer = (ViewGroup) findViewById(R.id.overlay_container);
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            // The player gets a 4:3 box: a screen 1080 px wide gives 810 px of height.
            screenHeight = (int) (0.75 * screenWidth);
            //得到源url
            rtmpUrls = (ArrayList<String>) roomInfo.getSource().getRtmp();
            //定义一个回调函数
            mPlayCallback = new MPlayCallback();
            videoView = new FFmpegVideoView(this, mPlayCallback, 0, 0);
            //创建播放view和他的容器
            videoView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
            videoContainer = (FrameLayout) findViewById(R.id.video_container);
            findViewById(R.id.video_holder);
            videoView.setKeepScreenOn(true);
            videoContainer.addView(videoView);

            // begin the loading views
            loadingImage = new ImageView(this);
            loadingImage = (ImageView) findViewById(R.id.loading_image);
            loadingText = (TextView) findViewById(R.id.loading_text);
            leftImage = (ImageView) findViewById(R.id.left_image);
            loadingImage.setImageResource(R.drawable.loading);
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

            // Playback starts here only for a user who is not logged in.
            if (!metaSp.getLoginStatus(this)) {
                startPlay(new StartPlayEvent());
            }

            // When the emoticon panel goes away, the input bar is closed as well.
            emoticonLayout.setChangeListener(new VisibilityChangeListener() {

                @Override
                public void onVisable() {
                }

                @Override
                public void onInvisable() {
                }

                @Override
                public void onGone() {
                    if (emoticonLayout.getVisibility() == View.GONE) {
                        bottomInputLayout.mSetVisibility(View.GONE);
                    }
                }
            });
            // The mask over the chat shows while the input bar is open; a tap on it closes the bar.
            bottomInputLayout.setChangeListener(new VisibilityChangeListener() {

                @Override
                public void onVisable() {
                    inputMask.setVisibility(View.VISIBLE);
                }

                @Override
                public void onInvisable() {
                }

                @Override
                public void onGone() {
                    inputMask.setVisibility(View.GONE);
                }
            });
            // The bar at the bottom opens the input bar.
            bottomBar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bottomInputLayout.mSetVisibility(View.VISIBLE);
                    messageEdit.requestFocus();
                }
            });
            inputMask.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bottomInputLayout.getVisibility() == View.VISIBLE) {
                        bottomInputLayout.mSetVisibility(View.GONE);
                    }
                }
            });


            // Tapping the field while the emoticon panel is open puts the toolbar back in the
            // panel's place.
            messageEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    messageEdit.requestFocus();
                    if (emoticonLayout.getVisibility() == View.VISIBLE) {
                        emoticonLayout.setVisibility(View.GONE);
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // For Back or Enter while the bottom bar shows, an open input bar is closed and the
            // key consumed; otherwise the key goes on to onBackPressed.
            messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        return true;
                    } else if (bottomBar.getVisibility() == View.VISIBLE) {
                        if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            if (bottomBar.getVisibility() == View.VISIBLE) {
                                if (bottomInputLayout.getVisibility() == View.VISIBLE) {
                                    bottomInputLayout.mSetVisibility(View.GONE);
                                    return true;
                                }
                                onBackPressed();
                            }
                        }
                    }
                    return false;
                }

            });

            // Send is enabled exactly when the field is not empty; onSendBtn repeats the check
            // itself.
            messageEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String value = s.toString();
                    if (value == null || value.equals("")) {
                        sendButton.setEnabled(false);
                    } else {
                        sendButton.setEnabled(true);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSendBtn(v);
                }
            });

            ImageView hideInputImage = (ImageView) findViewById(R.id.emnotion_keyboard_hide);
            hideInputImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    emoticonLayout.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    bottomInputLayout.mSetVisibility(View.GONE);
                    inputMask.setVisibility(View.GONE);
                }
            });

            // Switching to emoticons hides the soft keyboard first, then shows the panel in place
            // of the toolbar.
            findViewById(R.id.emotion_keyboard_toggle).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                    emoticonLayout.setVisibility(View.VISIBLE);
                    toolbarLayout.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.emoticon_goback_textbutton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    emoticonLayout.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.VISIBLE);
                }
            });

            topActionBar.setText(roomInfo.getTitle());

            topActionBar.setmListener(new TopActionBarView.ActionbarViewListener() {
                @Override
                public void onBackClicked() {
                    finish();
                }

                @Override
                public void onRightActionClicked() {
                    showInfoPopUp.showAsDropDown(topActionBar);
                }

                @Override
                public void onFinishEditClicked() {
                }

                @Override
                public void onNextFinishClicked() {
                }
            });

            //将分享bar添加到聊天页
            showInfoPopUp = new ShowInfoPopUpWindow(this, roomInfo, new ShowInfoPopUpWindow.ShowInfoPowListener() {
                @Override
                public void shareClicked() {

                }
            });
            showInfoPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            sharePopView = new SharePopview(this, topActionBar, new SharePopview.OnShareListener() {
                @Override
                public void onSuccessShare(int platform) {
                }

                @Override
                public void onFailShare(int platform) {
                }

                @Override
                public void onCancelShare(int platform) {
                }
            });

            // Host views and emoticon pages are built only now that roomInfo is parsed and the
            // layout is set.
            setupDoteyViews();
            String[] array = getResources().getStringArray(R.array.myEmoticons);
            List<String> myemoList = new ArrayList<String>();
            Collections.addAll(myemoList, array);
            setupEmoticons(myemoList);
            // 连接聊天服务器
            connectChatServer();

            // 注册网络改变接收器
            networkChangeReceiver = new NetworkChangeReceiver();
            // Both receivers are registered together here and released together in onDestroy.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkChangeReceiver, filter);
            IntentFilter phoneStateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            registerReceiver(phoneStateReceiver, phoneStateFilter);
            String commonNotice = roomInfo.getCommonNotice();
            // A non-empty common notice is posted on the bus; since this activity is registered,
            // addPublicItem shows it as a chat row.
            if (commonNotice != null && !commonNotice.equals("")) {
                NoticeMsg noticeMsg = new NoticeMsg(commonNotice);
                AddPublicItemEvent event = new AddPublicItemEvent(noticeMsg);
                eventBus.post(event);
            }
            keyboardLayout = (KeyboardLayout) this.findViewById(R.id.chatroom_key_layout);
            bottomGiftLayout = (BottomGiftLayout) findViewById(R.id.layout_bottom_gift);
            // Hiding the soft keyboard also closes the input bar.
            keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
                @Override
                public void onKeyBoardStateChange(int state) {
                    if (state == KEYBOARD_STATE_HIDE) {
                        bottomInputLayout.mSetVisibility(View.GONE);
                    }
                }
            });

            // Tapping the bottom pop text opens the room's pop URL.
            bottomPopText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.goWithTextUrl(ChatRoomActivity.this, roomInfo.getPopUrl());
                }
            });

            // Reaching the bottom hides the jump view; tapping that view scrolls the chat to the
            // bottom.
            chatScrollView.setScrollBottomListener(new ScrollViewExt.ScrollBottomListener() {
                @Override
                public void onScrollBottom() {
                    emptyView.setVisibility(View.GONE);
                }
            });

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatScrollView.fullScroll(View.FOCUS_DOWN);

                }
            });

            headerLayout.setOnClickListener(this);
            moreImage.setOnClickListener(this);
            findViewById(R.id.add_song_image).setOnClickListener(this);
            loadArchivesUserNum();
            emptyView.setVisibility(View.GONE);
            // Starts the once-a-second mainRunnable loop.
            mainRunnable.run();
            // 统计
            StatistiesManager.getStatistiesManager().statisticsEvent(ChatRoomActivity.this, "chatroom_" + roomInfo.getArchivesId());

            // Fills giftInfo for showGiftLayout; until this succeeds the gift panel cannot open.
            HttpApi.getGiftInfo(ChatRoomActivity.this, new DataJsonRequestCallback<GiftInfo>(GiftInfo.class) {

                @Override
                public void onJsonSuccess(GiftInfo data) {
                    giftInfo = data;
                }


                @Override
                public void onJsonFailure(Exception e) {

                }
            });
            initPopWindow();
            System.currentTimeMillis();
            // Starts the first 5000 ms hide timer for the top bar.
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 5000);
            loadUserLevelWealth();

            HttpApi.checkProgramSongIsOpen(ChatRoomActivity.this, new DataJsonRequestCallback<String>(String.class) {

                @Override
                public void onJsonSuccess(String data) {
                    // The song entry shows only while the program's song requests are open.
                    findViewById(R.id.add_song_image).setVisibility("1".equals(data) ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onJsonFailure(Exception e) {
                }
            });


        }

    }

    @Override
    protected void onDestroy() {
        // Set first so that callbacks running after this see the activity as gone.
        destroyed = true;
        mainHandler.removeCallbacks(mainRunnable);
        // Both receivers are registered together, only when onCreate got that far.
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
            unregisterReceiver(phoneStateReceiver);
        }
        eventBus.unregister(this);
        if (videoView != null) {
            videoView.stop();
        }

        // Both the factory's current client and the one this activity connected are disconnected,
        // then the factory itself is released.
        if (ClientFactory.getInstance().getCurrent() != null) {
            ClientFactory.getInstance().getCurrent().disconnect();
        }

        if (chatClient != null) {
            chatClient.disconnect();
        }
        ClientFactory.release();


        hideHandler.removeCallbacks(hideRunnable);
        super.onDestroy();
    }

    @Subscribe
    public void onLoginCallBack(LoginCallBackEvent loginCallBackEvent) {
        // Only type 1 acts: level, wealth and daily info reload, and the factory's current chat
        // connection is dropped and opened again through connectChatServer, which replaces
        // chatClient.
        if (loginCallBackEvent != null && loginCallBackEvent.getType() == 1) {
            loadUserLevelWealth();
            loadDailyInfo();
            ClientFactory.getInstance().getCurrent().disconnect();
            connectChatServer();
        }
    }

    @Subscribe
    public void onNetWorkDis(NetworkDisconnEvent event) {
        // Shows the stop banner and stops playback once per outage.
        if (!reconnecting) {
            ((TextView) (findViewById(R.id.stop_tv))).setVisibility(View.VISIBLE);
            stopPlay(new StopPlayEvent());
            reconnecting = true;
        }
    }

    @Subscribe
    public void onNetworkConn(NetworkConnEvent event) {
        // Acts only after a disconnect: hides the banner, resumes play when the room status is 1
        // and starts a new chat client. When the activity is destroyed no client starts and
        // reconnecting stays true.
        if (reconnecting) {
            ((TextView) (findViewById(R.id.stop_tv))).setVisibility(View.GONE);
            if (roomInfo.getStatus() == 1) {
                startPlay(new StartPlayEvent());
            }
            if (!destroyed) {
                ClientFactory.startNewClient();
                reconnecting = false;
            }
        }
    }


    @Subscribe
    public void onRestartChatRoom(RestartChatRoom restartChatRoom) {
        // Any restart event simply closes this room screen.
        if (restartChatRoom != null) {
            finish();
        }
    }

    /**
     * Sends non-empty text as a PubNoDChatMessage with the room's archives id and domain and the
     * stored uid and nickname, then clears the field, disables send and closes the input bar.
     */
    public void onSendBtn(View v) {
        String messageContent = messageEdit.getText().toString();
        if ((messageContent == null) || messageContent.equals("")) {
            return;
        }

        PubNoDChatMessage message = new PubNoDChatMessage(messageContent, roomInfo.getArchivesId() + "",
                roomInfo.getDomain(), metaSp.getUid(this) + "", metaSp.getNickname(this), "0", "", "common");
        chatClient.send(message);
        messageEdit.setText("");
        sendButton.setEnabled(false);
        bottomInputLayout.mSetVisibility(View.GONE);
    }

    @Subscribe
    public void onSockLoginSuccess(SocketConnEvent socketConnEvent) {
        if (socketConnEvent != null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                }
            }, 2000);
        }
    }

    @Subscribe
    public void reconnectVideo(ReConnectVideoEvent event) {
        // Stops the player and enters the room again; on a successful reply parseRoomInfo replaces
        // roomInfo, doteys and roomInfoJson, and the new RTMP list is played directly, without the
        // status check that startPlay makes.
        if (roomInfo != null) {
            videoView.stop();
            new EnterRoomHelper().enterRoom(roomInfo.getArchivesId(),
                    new EnterRoomHandler() {

                        @Override
                        public void handle(boolean success, String resp) {
                            if (success && parseRoomInfo(resp)) {
                                rtmpUrls = (ArrayList<String>) roomInfo.getSource().getRtmp();
                                videoView.startPlayer(ChatRoomActivity.this.rtmpUrls);
                            }
                        }
                    });
        }
    }

    /**
     * Each row goes in before the list's last child (ScrollViewExt measures against the one before
     * it). The list follows new rows unless the user has scrolled up; then the jump view shows.
     */
    @Subscribe
    public void addPublicItem(AddPublicItemEvent event) {
        LinearLayout list = (LinearLayout) chatScrollView.getChildAt(0);
        list.addView(event.getMessage().getMyView(this, list), list.getChildCount() - 1);
        if (chatScrollView.isNeedPop()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Scrolling is posted so it runs after the new row is laid out and counted in the
            // scroll range.
            chatScrollView.post(new Runnable() {
                @Override
                public void run() {
                    chatScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    @Subscribe
    public void showBottomPop(BottomPopEvent event) {
        // Open events show the message shortened by AppUtil.contractStr with a limit of 20; other
        // events hide the text.
        if (event.isOpen()) {
            bottomPopText.setText(AppUtil.contractStr(event.getMsg(), 20));
            bottomPopText.setVisibility(View.VISIBLE);
        } else {
            bottomPopText.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void startPlay(StartPlayEvent event) {
        // Plays only while the room status is 1; phone idle, network return and StartPlayEvent
        // posts all pass through this check.
        if (roomInfo.getStatus() == 1) {
            videoView.startPlayer(rtmpUrls);
        }
    }

    @Subscribe
    public void stopPlay(StopPlayEvent event) {
        videoView.stop();
    }

    /**
     * The player's reports drive the loading views: the animation runs while connecting, and the
     * left image stands in for the picture while the stream is stopped.
     */
    class MPlayCallback implements PlayCallback {

        @Override
        public void onConnecting() {
            leftImage.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }

        @Override
        public void onConnected() {
            loadingAnimation.stop();
            loadingImage.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }

        @Override
        public void onStop() {
            loadingAnimation.stop();
            loadingImage.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            leftImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Told by the chat Client when a chat server could not be reached or was lost; isLast means no
     * server is left to try.
     */
    class SocketConnectCallback extends ChatHandler {

        @Override
        public void handle(boolean isLast) {
            // The toast waits for isLast, so failing over between servers stays silent, and it is
            // skipped while the activity is finishing.
            if (isLast && !isFinishing()) {
                Toast.makeText(ChatRoomActivity.this, "聊天服务器连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
