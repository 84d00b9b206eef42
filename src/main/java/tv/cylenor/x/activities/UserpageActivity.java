/*
 * Shows one user's profile page. A header holds the cover, avatar, counts and a live-program box,
 * and below it a pull-to-refresh list switches between three tabs: works, followed users and fans.
 * onCreate reads the uid extra and decides whether the page is the signed-in user's own. It then
 * builds the header, the pop-up menus and three adapters over shared lists, and fires the first
 * requests for profile, follows, fans, works and program. Each list is paged 20 rows at a time by
 * its own page counter; setting the counter back to 1 clears that list and reloads it. One inline
 * video view is attached to a tapped work row, and scrolling, tab switches, the full-screen player
 * and the lifecycle methods detach, pause or restart it through the shared videoView, playingIndex
 * and isPlaying fields.
 */
package tv.cylenor.x.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.SendAuth;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.adapters.FanAdapter;
import tv.cylenor.x.adapters.FollowToggleAdapter;
import tv.cylenor.x.adapters.WorkListAdapter;
import tv.cylenor.x.chatroom.EnterRoomHandler;
import tv.cylenor.x.chatroom.EnterRoomHelper;
import tv.cylenor.x.chatroom.activities.ChatRoomActivity;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.AvatarVo;
import tv.cylenor.x.data.FanVo;
import tv.cylenor.x.data.Follower;
import tv.cylenor.x.data.ProgramVo;
import tv.cylenor.x.data.ShareVo;
import tv.cylenor.x.data.UserPageVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.events.HideShareEvent;
import tv.cylenor.x.events.ProfileChangedEvent;
import tv.cylenor.x.events.ShareEvent;
import tv.cylenor.x.events.WxEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.share.SharePopview;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.BitmapUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.SurfaceVideoView;
import tv.cylenor.x.views.popview.CoverChoosePopView;
import tv.cylenor.x.views.popview.UserPageRecordPopview;
import tv.cylenor.x.views.popview.UserpageMorePopView;

/**
 * Implements View.OnClickListener so that one onClick method handles the title bar, the three
 * tabs, the follow button, the empty view's record button and the live box; each of those views is
 * wired to this activity in onCreate.
 */
public class UserpageActivity extends BaseActivity implements View.OnClickListener, IConstants {

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView listView;
    @InjectView(R.id.user_page_top_action_bar)
    RelativeLayout topActionBar;
    @InjectView(R.id.title_text)
    TextView title;
    @InjectView(R.id.title_right_action)
    LinearLayout rightAction;
    @InjectView(R.id.action_bar_back_button_container)
    LinearLayout backButton;
    @InjectView(R.id.title_right_image)
    ImageView rightImage;

    /**
     * Holds the header's child views. It is built from headerView in onCreate and stays null until
     * then.
     */
    HeadViewHolder headHolder;

    private LinearLayout headerView;
    /**
     * Empty-state layout placed inside the header, below its content, so it scrolls with the
     * header. It is inflated from a layout with a record button on the own page and from a plain
     * layout otherwise.
     */
    LinearLayout emptyView;

    private Bus bus;

    /**
     * Work taken from the last type-1 ShareEvent and read whenever a share success is recorded. It
     * is null until the first such event, so WeChat answers that come before it record nothing.
     */
    WorkVo shareWork;
    private SharePopview sharePopView;

    /**
     * Cover menu, created only on the own page and opened from the title-right action.
     */
    private CoverChoosePopView coverPopView;
    /**
     * Menu for another user's page (chat, unfollow, blacklist, report). It is null on the own
     * page.
     */
    UserpageMorePopView morePopView;
    /**
     * Record menu, created only on the own page and opened from the empty view's record button.
     */
    private UserPageRecordPopview recordPopView;

    /**
     * Null until loadUserInfo succeeds. The chat menu item checks it and shows a wait toast
     * instead of opening the chat.
     */
    UserPageVo userPageVo;
    WorkListAdapter workAdapter;
    FanAdapter fanAdapter;
    FollowToggleAdapter followAdapter;
    /**
     * The three lists are created once in the constructor and handed to their adapters. Loaders
     * change them in place with clear and addAll, then call notifyDataSetChanged. Putting a new
     * list object in the field would leave the adapter showing the old one.
     */
    List<WorkVo> works;
    List<FanVo> fans;
    List<Follower> followers;
    /**
     * First program returned by getMyProgram. It stays null when the server returns none or the
     * request fails.
     */
    ProgramVo program;

    /**
     * Exists only on the own page, taken from the own-page empty layout.
     */
    private Button recordButton;
    MetaSpUtil metaSp;

    /**
     * Profile owner, read from the uid extra. It is 0 when the extra is missing, and it is
     * compared with the stored uid to set isSelf.
     */
    int userId = 0;
    /**
     * Next page to request, one counter per list, starting at 1. A loader clears its list when
     * called with page 1 and adds one to its counter only after a successful response, so a failed
     * request leaves the counter where it was and the next pull asks for the same page again.
     */
    int workPage = 1;
    int fanPage = 1;
    int followPage = 1;
    /**
     * 0 for works, 1 for follows, 2 for fans. selectTab sets it; pull-up paging reads it to choose
     * a loader, and getWork reads it to decide whether to refresh the visible list.
     */
    int currentTab = 0;

    boolean isSelf;
    /**
     * Screen height in pixels, used by the scroll handler to tell when the playing row has moved
     * past the bottom of the screen.
     */
    int screenHeight;
    /**
     * Created in the constructor, so it posts to the main thread's looper. Share-success callbacks
     * go through it.
     */
    Handler handler;

    /**
     * Row layout that holds the inline player. It is reassigned on every play tap whose row is
     * visible, and it keeps its value after playback stops.
     */
    RelativeLayout videoContainer;
    LinearLayout playerItemView;
    /**
     * The single inline player. A new instance is made on every play tap and after the scroll
     * handler detaches one, so once any play has been tapped it stays non-null.
     */
    SurfaceVideoView videoView;
    /**
     * Index into works of the row last tapped for play. saveViewRecord and the full-screen path
     * use it to find the work.
     */
    int playingIndex = 0;
    /**
     * True while videoView sits in a row container. Every path that removes the player clears it.
     */
    boolean isPlaying = false;
    /**
     * Set when the full-screen player is launched and cleared after inline playback restarts on
     * its return. While it is set, onPause and onResume leave the inline player alone.
     */
    boolean isFullPlaying = false;

    /**
     * Builds the lists, the preference helper and the handler before onCreate runs, so the
     * adapters made there share these exact list instances.
     */
    public UserpageActivity() {
        works = new ArrayList<>();
        fans = new ArrayList<>();
        followers = new ArrayList<>();
        metaSp = MetaSpUtil.getInstance();
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_user_page);
        // Binds the @InjectView fields. It must come before any use of listView, the title-bar
        // views or rightImage below.
        ButterKnife.inject(this);
        bus = BusProvider.getBus();
        // Registered here and unregistered in onDestroy. The @Subscribe methods receive share and
        // WeChat events between those two calls.
        bus.register(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            userId = b.getInt("uid", 0);
        }
        // With no uid extra, userId stays 0, so in that case isSelf depends only on whether the
        // stored uid is also 0.
        isSelf = userId == metaSp.getUid(this);

        // Index 1 of the returned pair is used as the height.
        screenHeight = AppUtil.getDeviceWH(this)[1];
        // Inflated with a null parent and added below as a list header, so it scrolls away with
        // the rows.
        headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.header_layout_new, null);

        // HeadViewHolder binds its fields to this header view, so the tab and button listeners
        // below can be set right after.
        headHolder = new HeadViewHolder(this, headerView);

        if (isSelf) {
            emptyView = (LinearLayout) getLayoutInflater().inflate(R.layout.mine_list_empty_layout, null);
            recordButton = (Button) emptyView.findViewById(R.id.mine_list_begin_record);
            recordButton.setOnClickListener(this);
        } else {
            emptyView = (LinearLayout) getLayoutInflater().inflate(R.layout.list_empty_layout, null);
        }
        headHolder.workTab.setOnClickListener(this);
        headHolder.followTab.setOnClickListener(this);
        headHolder.fansTab.setOnClickListener(this);
        headHolder.followButton.setOnClickListener(this);
        headHolder.goToLive.setOnClickListener(this);
        // Hidden at first. getWork and the work tab show it when there are no works.
        headerView.addView(emptyView);
        emptyView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);

        if (isSelf) {
            Picasso.with(this).load(R.drawable.photo).into(rightImage);
            // Own page: the title-right image is a photo icon, and its menu changes the cover.
            coverPopView = new CoverChoosePopView(this, findViewById(android.R.id.content), new CoverChoosePopView.PopItemSelector() {
                @Override
                public void select(int position) {
                    switch (position) {
                        case 0:
                            // Camera choice. The photo is written to a fixed file under external
                            // storage; when request 1 returns, onActivityResult reads that same
                            // path back for cropping.
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/cylenor/tmp/avatar.jpg")));
                            startActivityForResult(intent1, 1);
                            break;
                        case 1:
                            // Gallery choice. It uses ACTION_GET_CONTENT when some app answers it
                            // and ACTION_OPEN_DOCUMENT otherwise; both come back as request 0,
                            // with the picked Uri in the result data.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, 0);
                            } else {
                                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.setType("image/*");
                                startActivityForResult(i, 0);
                            }
                            break;
                    }
                }
            });
            // Position 0 opens the recorder screen without waiting for a result. Position 1 picks
            // a video, which comes back as request 6 and opens the preview screen.
            recordPopView = new UserPageRecordPopview(this, findViewById(android.R.id.content), new UserPageRecordPopview.RecordSelectListener() {
                @Override
                public void select(int position) {
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(UserpageActivity.this, VideoRecordActivity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = new Intent();
                            intent1.setAction(Intent.ACTION_GET_CONTENT);
                            intent1.setType("video/*");
                            startActivityForResult(intent1, 6);
                            break;
                    }
                }
            });

        } else {
            // Another user's page: the title-right image is a more icon, and its menu acts on
            // userId.
            Picasso.with(this).load(R.drawable.more).into(rightImage);
            morePopView = new UserpageMorePopView(this, findViewById(android.R.id.content), new UserpageMorePopView.PopItemSelector() {
                @Override
                public void select(int position) {
                    switch (position) {
                        case 0:
                            // Chat needs the avatar and nickname from the profile, so it waits
                            // until loadUserInfo has filled userPageVo.
                            if (userPageVo != null) {
                                Intent intent = new Intent(UserpageActivity.this, ChatActivity.class);
                                intent.putExtra("chat_user_id", userId);
                                intent.putExtra("chat_user_avatar", userPageVo.getAvatar());
                                intent.putExtra("chat_user_name", userPageVo.getNickname());
                                startActivity(intent);
                            } else {
                                AppUtil.showToast(UserpageActivity.this, "正在加载用户数据,请稍后重试");
                            }
                            break;
                        case 1:
                            // On success, the follow button reappears, the menu's unfollow item is
                            // hidden and a count update with delta -1 is posted. This is the
                            // reverse of the follow flow in onClick.
                            HttpApi.unFollowOther(UserpageActivity.this, userId, new NodataJsonHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                                    AppUtil.showToast(UserpageActivity.this, "取消关注失败");
                                }

                                @Override
                                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                                    AppUtil.showToast(UserpageActivity.this, "取消关注失败");
                                    Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
                                }

                                @Override
                                public void onLogicSuccess(String rawJsonResponse) {
                                    AppUtil.showToast(UserpageActivity.this, "取消关注成功");
                                    headHolder.followButton.setVisibility(View.VISIBLE);
                                    morePopView.setUnfollowGone();
                                    AppUtil.postCountUpdate(2, -1);
                                }
                            });
                            break;
                        case 2:
                            HttpApi.addSocialBlacklist(UserpageActivity.this, userId, new NodataJsonHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                                    AppUtil.showToast(UserpageActivity.this, "添加到黑名单失败");
                                }

                                @Override
                                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                                    // Only code -415 gets a toast. Any other logic failure is
                                    // logged and nothing else.
                                    if (code.equals("-415")) {
                                        AppUtil.showToast(UserpageActivity.this, "你已经将他拉黑名单了");
                                    }
                                    Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
                                }

                                @Override
                                public void onLogicSuccess(String rawJsonResponse) {
                                    AppUtil.showToast(UserpageActivity.this, "已添加到黑名单");
                                }
                            });
                            break;
                        case 3:
                            // The reporter is the stored uid and the reported user is userId; the
                            // other numeric arguments are passed as they stand. The result is only
                            // shown as a toast.
                            HttpApi.report(UserpageActivity.this, metaSp.getUid(UserpageActivity.this), 13, userId, 0, new NodataJsonHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                                    AppUtil.showToast(UserpageActivity.this, "举报失败，请重新操作");
                                }

                                @Override
                                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                                    AppUtil.showToast(UserpageActivity.this, "举报失败，请重新操作");
                                }

                                @Override
                                public void onLogicSuccess(String rawJsonResponse) {
                                    AppUtil.showToast(UserpageActivity.this, "举报成功");
                                }
                            });
                            break;
                    }
                }
            });
        }
        backButton.setOnClickListener(this);
        rightAction.setOnClickListener(this);

        // FanAdapter and FollowToggleAdapter receive isSelf. All three adapters wrap the lists
        // built in the constructor.
        followAdapter = new FollowToggleAdapter(this, followers, isSelf);
        workAdapter = new WorkListAdapter(this, works);
        workAdapter.setHide(true);
        workAdapter.setOnPlayClickListener(new WorkListAdapter.OnPlayClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opening a work's detail passes, as extras, the inline player's current position
                // and track time when a player exists. It then detaches the player and clears
                // isPlaying before starting the detail screen.
                Intent intent = new Intent(UserpageActivity.this, WorkDetailActivity.class);
                intent.putExtra("workvo", (Serializable) works.get(position));
                if (videoView != null) {
                    intent.putExtra("parameters_progress", videoView.getCurrentPosition());
                    intent.putExtra("track_time", videoView.getTrackTime());
                }
                if (videoContainer != null) {
                    videoContainer.removeView(videoView);
                    isPlaying = false;
                }
                startActivity(intent);
            }

            @Override
            public void onPlayClick(final int position) {
                Log.e("test", "onPlayClick");
                // Only one inline player exists at a time. A running one is detached, its view
                // record is saved and isPlaying is cleared before a new player is built.
                if (isPlaying) {
                    videoContainer.removeView(videoView);
                    saveViewRecord();
                    isPlaying = false;
                }
                videoView = new SurfaceVideoView(UserpageActivity.this);
                // The full-screen button passes track time, position and the file of
                // works[playingIndex] to FullPlayActivity and marks isFullPlaying. The result
                // comes back as request 11.
                videoView.setFullClickListener(new SurfaceVideoView.FullClickListener() {
                    @Override
                    public void onFullClick() {
                        isFullPlaying = true;
                        Intent intent = new Intent(UserpageActivity.this, FullPlayActivity.class);
                        intent.putExtra("track_time", videoView.getTrackTime());
                        intent.putExtra("parameters_progress", videoView.getCurrentPosition());
                        intent.putExtra("parameters_video_path", works.get(playingIndex).getWorkFile());
                        startActivityForResult(intent, 11);
                    }
                });
                playingIndex = position;
                LinearLayout itemView = null;

                // The tapped row is found among the visible children: its list position is
                // playingIndex plus the header count, and subtracting the first visible position
                // gives the child index. Example: playingIndex 2 with 2 headers is list position
                // 4; if position 3 is first visible, child 1 is used. An off-screen row leaves
                // playerItemView null, and nothing plays.
                ListView rListview = listView.getRefreshableView();
                int firstLocation = rListview.getFirstVisiblePosition();
                int currentlocation = playingIndex + rListview.getHeaderViewsCount();
                int lastLocation = rListview.getLastVisiblePosition();

                if (currentlocation < firstLocation || currentlocation > lastLocation) {
                    itemView = null;
                } else {
                    int childIndex = currentlocation - firstLocation;
                    Log.d("cylenor", "---childIndex==" + childIndex);
                    itemView = (LinearLayout) rListview.getChildAt(childIndex);
                }
                playerItemView = itemView;

                if (playerItemView != null) {
                    videoContainer = (RelativeLayout) playerItemView.findViewById(R.id.player_view);

                    // Off Wi-Fi with both settings at 1, playback waits for the popup. OK sets the
                    // network notice to 0, so later taps skip the popup. Cancel leaves the new
                    // player unattached and isPlaying false.
                    if (!AppUtil.isWifiConnected(UserpageActivity.this) && metaSp.getWifiUpload(UserpageActivity.this) == 1 && metaSp.getNetworkNotify(UserpageActivity.this) == 1) {
                        showPopAlert(UserpageActivity.this, topActionBar, null, null, null, new PopClickListener() {
                            @Override
                            public void onClick(boolean isOk) {
                                if (isOk) {
                                    metaSp.setNetworkNotify(UserpageActivity.this, 0);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                    // Attaching the player to the row's container and setting
                                    // isPlaying happen on the UI thread; only startPlay runs on
                                    // the worker.
                                    videoContainer.addView(videoView, params);
                                    videoView.showLoading();
                                    isPlaying = true;
                                    final SurfaceVideoView player = videoView;
                                    new AsyncTask() {
                                        @Override
                                        protected Object doInBackground(Object[] params) {
                                            // startPlay runs on an AsyncTask worker with the player
                                            // captured above. isPlaying is set on the UI thread
                                            // before the task starts.
                                            player.startPlay(works.get(position).getWorkFile(), 0, true);
                                            return null;
                                        }
                                    }.execute();
                                }
                            }
                        }, false);
                    } else {
                        // On Wi-Fi, or with either setting not 1, the player is attached and
                        // started at once, filling the row's container.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        videoContainer.addView(videoView, params);
                        videoView.showLoading();
                        isPlaying = true;
                        // The worker uses this local instead of the field, because a later tap or
                        // the scroll handler may replace videoView while startPlay is still
                        // running.
                        final SurfaceVideoView player = videoView;
                        new AsyncTask() {
                            @Override
                            protected Object doInBackground(Object[] params) {
                                player.startPlay(works.get(position).getWorkFile(), 0, true);
                                return null;
                            }
                        }.execute();
                    }
                }
            }
        });
        fanAdapter = new FanAdapter(this, fans, false, isSelf);
        // The list starts on the works tab, which matches the initial currentTab of 0.
        listView.setAdapter(workAdapter);
        selectTab(R.id.user_profile_work_area);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getScrollHeader returns 0 while the header is mostly in view, a growing fraction
                // as the first list row scrolls up, and 1 beyond that. A result of 0 keeps the
                // plain bar with no title; any other value shows the red bar with that alpha, plus
                // the title.
                float stats = getScrollHeader();
                if (stats == 0) {
                    topActionBar.setBackgroundResource(R.drawable.top_bg);
                    ViewHelper.setAlpha(topActionBar, 1.0f);
                    title.setVisibility(View.GONE);
                } else {
                    topActionBar.setBackgroundResource(R.drawable.theme_red_bg);
                    title.setVisibility(View.VISIBLE);
                    ViewHelper.setAlpha(topActionBar, stats);
                }
                // Stops the inline player once its row leaves view. Example: with a 50 px bar and
                // a 400 px container, it is detached when the container's top goes above -350 on
                // screen, which leaves less than the bar's height of it showing. It is also
                // detached when its top passes the screen bottom.
                if (videoContainer != null && isPlaying) {
                    int[] xy = new int[2];
                    videoContainer.getLocationOnScreen(xy);
                    int headerHeight = 0;
                    headerHeight += topActionBar.getHeight();
                    if (xy[1] < -(videoContainer.getHeight() - headerHeight)
                            || xy[1] > screenHeight) {
                        Log.e("cylenor", "---remove surfaceVideoView----");
                        // The view record is saved while the player still holds its position, then
                        // the player is detached and isPlaying cleared.
                        saveViewRecord();
                        videoContainer.removeView(videoView);
                        isPlaying = false;
                        // A fresh, unattached player with the same full-screen listener replaces
                        // the detached one, so videoView stays non-null for the lifecycle methods.
                        videoView = new SurfaceVideoView(UserpageActivity.this);
                        videoView.setFullClickListener(new SurfaceVideoView.FullClickListener() {
                            @Override
                            public void onFullClick() {
                                isFullPlaying = true;
                                Intent intent = new Intent(UserpageActivity.this, FullPlayActivity.class);
                                intent.putExtra("track_time", videoView.getTrackTime());
                                intent.putExtra("parameters_progress", videoView.getCurrentPosition());
                                intent.putExtra("parameters_video_path", works.get(playingIndex).getWorkFile());
                                startActivityForResult(intent, 11);
                            }
                        });
                    }
                }
            }

        });
        // Both pull directions are enabled: pulling down reloads everything, and pulling up loads
        // the next page of the current tab.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadUserInfo();
                // Pages are reset before the loaders run, because each loader clears its list only
                // when its page is 1. The profile request does not depend on a page.
                fanPage = 1;
                followPage = 1;
                workPage = 1;
                loadFollows();
                loadFans();
                getWork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the visible tab's list gets a next page; the other two lists keep their
                // counters.
                if (currentTab == 0) {
                    getWork();
                } else if (currentTab == 1) {
                    loadFollows();
                } else if (currentTab == 2) {
                    loadFans();
                }
            }
        });
        // Share popup anchored to the title bar. Cancel and failure are ignored, and only success
        // is acted on.
        sharePopView = new SharePopview(this, topActionBar, new SharePopview.OnShareListener() {
            @Override
            public void onCancelShare(int item) {

            }

            @Override
            public void onFailShare(int item) {

            }

            @Override
            public void onSuccessShare(final int platform) {
                // The record is saved through the main-thread handler, with the platform mapped by
                // AppUtil.getSharePlatform. It reads shareWork, which the last ShareEvent set.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        saveShareRecord(shareWork.getWorkId(), AppUtil.getSharePlatform(platform));
                    }
                });

            }
        });

        // First load of every section. The program request below fills the live box, and it runs
        // only here, not on pull-down.
        loadUserInfo();
        loadFollows();
        loadFans();
        getWork();

        HttpApi.getMyProgram(this, userId, new ListJsonHttpResponseHandler<ProgramVo>(ProgramVo.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {

            }

            @Override
            public void onLogicSuccess(String rawJsonResponse, List<ProgramVo> objs) {
                // Only the first program is used. An empty list leaves program as it was, so the
                // live box keeps its layout state.
                if (objs.size() > 0) {
                    program = objs.get(0);

                }
                if (program != null) {
                    Log.d("cylenor", "programVo:" + program.toString());
                    // Status 1: the box shows a title cut by contractStr to 10, from the schedule
                    // name or, when that is blank, the program name. The start time arrives in
                    // seconds and is multiplied by 1000 to get milliseconds, so 3600 becomes
                    // 3600000.
                    if (program.getStatus() == 1) {
                        headHolder.livePreBox.setVisibility(View.VISIBLE);
                        if (AppUtil.isBlank(program.getScheduleName())) {
                            headHolder.liveTitle.setText(AppUtil.contractStr(program.getProgramName(), 10));
                        } else {
                            headHolder.liveTitle.setText(AppUtil.contractStr(program.getScheduleName(), 10));
                        }

                        headHolder.liveTime.setText(AppUtil.dateToString(program.getStartTime() * 1000l));
                    } else if (program.getStatus() == 0) {
                        headHolder.livePreBox.setVisibility(View.VISIBLE);
                        headHolder.liveLabel.setText("直播预告: ");
                        if (AppUtil.isBlank(program.getScheduleName())) {
                            headHolder.liveTitle.setText(program.getProgramName());
                        } else {
                            headHolder.liveTitle.setText(program.getScheduleName());
                        }
                        headHolder.liveTime.setText(AppUtil.dateToString(program.getStartTime() * 1000l));
                        if (program.getSubscribe() == 1) {
                            headHolder.goToLive.setText("已订阅");
                        } else {
                            headHolder.goToLive.setText("马上订阅");
                        }
                    } else if (program.getStartTime() == 0) {
                        headHolder.liveTime.setText("暂无直播，订阅精彩节目，敬请期待！");
                        headHolder.liveTitle.setVisibility(View.GONE);
                        if (program.getSubscribe() == 1) {
                            headHolder.goToLive.setText("已订阅");
                        } else {
                            headHolder.goToLive.setText("马上订阅");
                        }
                    }
                }
            }
        });
    }

    /**
     * Gives the title bar's opacity, from the list's first visible row and that row's top offset.
     * Position 0 gives 0, and any position past 1 gives 1. At position 1, the value stays 0 until
     * the row's top is more than header_height above the list top; after that, the overshoot is
     * divided by 230 dp converted to pixels.
     */
    public float getScrollHeader() {
        View view = listView.getRefreshableView().getChildAt(0);
        float onScreen;
        int top = view.getTop();
        int position = listView.getRefreshableView().getFirstVisiblePosition();

        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.header_height);

        if (position == 1) {
            //第一个tab位置
            //滚动位置超过titlebar
            if (-top > actionBarHeight) {
                // Example: header_height 100 px, top -215 and 230 dp = 460 px give (-100 + 215) /
                // 460 = 0.25.
                onScreen = (float) (-actionBarHeight - top) / AppUtil.dipToPx(this, 230);
            } else {
                onScreen = 0;
            }
        } else if (position > 1) {
            onScreen = 1;
        } else {
            onScreen = 0;
        }
        return onScreen;
    }

    /**
     * Marks one tab as selected and sets currentTab. Leaving the works tab first saves the view
     * record and detaches a playing player. It does not swap adapters; onClick does that.
     */
    private void selectTab(int id) {
        if (id != R.id.user_profile_work_area) {
            if (isPlaying) {
                if (videoView != null) {
                    saveViewRecord();
                    videoContainer.removeView(videoView);
                    isPlaying = false;
                }
            }
        }
        // An id outside the three tabs changes neither currentTab nor the selection.
        switch (id) {
            case R.id.user_profile_work_area:
                currentTab = 0;
                headHolder.workTab.setSelected(true);
                headHolder.followTab.setSelected(false);
                headHolder.fansTab.setSelected(false);
                break;
            case R.id.user_profile_follow_area:
                currentTab = 1;
                headHolder.workTab.setSelected(false);
                headHolder.followTab.setSelected(true);
                headHolder.fansTab.setSelected(false);
                break;
            case R.id.user_profile_fans_area:
                currentTab = 2;
                headHolder.workTab.setSelected(false);
                headHolder.followTab.setSelected(false);
                headHolder.fansTab.setSelected(true);
                break;
        }
    }

    /**
     * Loads page followPage of userId's follows, 20 per page. Page 1 first empties the list and
     * the adapter and resets the footer. On success the rows are appended and followPage goes up
     * by one; on failure it stays, and a toast is shown. Example: pages 1 and 2 full, then page 3
     * returns 7 rows, giving 47 rows, a no-more toast and followPage 4.
     */
    final void loadFollows() {
        if (followPage == 1) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.hideMoreLater();
            followers.clear();
            followAdapter.notifyDataSetChanged();
        }
        HttpApi.getFollows(this, userId, followPage, 20, new ListJsonHttpResponseHandler<Follower>(Follower.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                AppUtil.showToast(UserpageActivity.this, "获取关注失败");
                Log.e("cylenor", "statusCode:" + statusCode + " throwable:" + throwable.getMessage());
                listView.onRefreshComplete();
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                AppUtil.showToast(UserpageActivity.this, "获取关注失败");
                Log.e("cylenor", "rawRes:" + rawJsonResponse);
                listView.onRefreshComplete();
            }

            @Override
            public void onLogicSuccess(String rawJsonResponse, List<Follower> objs) {
                // A short page after the first shows a no-more toast. A short first page shows
                // nothing.
                if (objs.size() < 20 && followPage != 1) {
                    AppUtil.showToast(UserpageActivity.this, "没有更多关注了");
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                followers.addAll(objs);
                followAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                followPage++;
            }
        });
    }

    /**
     * Same paging as loadFollows, but for userId's fans: page 1 empties the list, rows are
     * appended and fanPage rises only on success, and a short later page shows a no-more toast.
     */
    final void loadFans() {
        if (fanPage == 1) {
            fans.clear();
            fanAdapter.notifyDataSetChanged();
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        HttpApi.getFans(this, userId, fanPage, 20, new ListJsonHttpResponseHandler<FanVo>(FanVo.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                AppUtil.showToast(UserpageActivity.this, "获取粉丝失败");
                Log.e("cylenor", "statusCode:" + statusCode + " throwable:" + throwable.getMessage());
                listView.onRefreshComplete();
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                AppUtil.showToast(UserpageActivity.this, "获取粉丝失败");
                Log.e("cylenor", "rawRes:" + rawJsonResponse);
                listView.onRefreshComplete();
            }

            @Override
            public void onLogicSuccess(String rawJsonResponse, List<FanVo> objs) {
                if (objs.size() < 20 && fanPage != 1) {
                    AppUtil.showToast(UserpageActivity.this, "没有更多粉丝了");
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                fans.addAll(objs);
                fanAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                fanPage++;
            }
        });

    }

    /**
     * Every result goes first to the share popup's SSO handler, when one exists, whatever its
     * result code. Only RESULT_OK results continue into the request-code switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sharePopView.getmSsoHandler() != null) {
            sharePopView.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 0 (gallery pick) and request 1 (camera shot) both open the crop screen,
                // which reports back as request 2.
                case 0:
                    cropImage(data.getData(), 2);
                    break;
                case 1:
                    cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/cylenor/tmp/avatar.jpg")), 2);
                    break;
                case 2:
                    // Request 2: the image at the fixed avatar path is loaded and previewed in the
                    // cover. A read failure is logged and skips the upload dialog.
                    final Bitmap originBitMap;
                    try {
                        originBitMap = BitmapUtil.getOriginBitMap(Environment.getExternalStorageDirectory() + "/cylenor/tmp/avatar.jpg");
                        Picasso.with(this).load(new File(Environment.getExternalStorageDirectory() + "/cylenor/tmp/avatar.jpg")).into(headHolder.cover);
                    } catch (IOException e) {
                        Log.e("cylenor", "oom exception");
                        e.printStackTrace();
                        break;
                    }
                    // The cover is uploaded only after the dialog's OK. On success, the cover is
                    // set from the same bitmap, the HTTP timeout is set to 10 * 1000 ms = 10 s,
                    // and a ProfileChangedEvent is posted on the bus.
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定修改封面吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HttpApi.modifyHomePageCover(UserpageActivity.this, BitmapUtil.Bitmap2InputStream(originBitMap), new ObjectJsonHttpResponseHandler<AvatarVo>(AvatarVo.class) {
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                                            AppUtil.showToast(UserpageActivity.this, "修改封面失败");
                                            Log.e("cylenor", "修改封面失败:" + errorResponse);
                                        }

                                        @Override
                                        public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                                            AppUtil.showToast(UserpageActivity.this, "修改封面失败");
                                            Log.e("cylenor", "修改封面失败:" + rawJsonResponse);
                                        }

                                        @Override
                                        public void onLogicSuccess(String rawJsonResponse, AvatarVo obj) {
                                            headHolder.cover.setImageBitmap(originBitMap);
                                            HttpApi.resetTimeOut(10 * 1000);
                                            BusProvider.getBus().post(new ProfileChangedEvent());
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", null).show();

                    break;
                case 6:
                    // Request 6: the picked video's Uri is turned into a file path and passed to
                    // the preview screen.
                    Intent intent1 = new Intent(this, VideoPreviewActivity.class);
                    intent1.putExtra("path", AppUtil.getPath(this, data.getData()));
                    startActivity(intent1);
                    break;
                case 11:
                    // Request 11, the return from full screen: the inline player shows loading,
                    // takes the returned track time and restarts the current work at the returned
                    // progress. isFullPlaying is cleared on the worker after startPlay returns.
                    if (videoView != null) {
                        videoView.showLoading();
                        videoView.setTrackTime(data.getIntExtra("track_time", 0));
                        new AsyncTask() {
                            @Override
                            protected Object doInBackground(Object[] params) {
                                Log.d("cylenor", "workVo.getWorkFile()===" + works.get(playingIndex).getWorkFile());
                                videoView.startPlay(works.get(playingIndex).getWorkFile(), data.getIntExtra("parameters_progress", 0), false);
                                isFullPlaying = false;
                                return null;
                            }
                        }.execute();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-right action opens the cover menu on the own page and the more menu
            // otherwise, matching which menu onCreate built.
            case R.id.title_right_action:
                if (isSelf) {
                    coverPopView.show();
                } else {
                    morePopView.show();
                }
                break;
            case R.id.action_bar_back_button_container:
                finish();
                break;
            // The work tab shows the empty view only when there are no works; the follow and fan
            // tabs always hide it. Every tab sets its adapter on the list and refreshes it, so
            // rows loaded while another tab was showing appear at this point.
            case R.id.user_profile_work_area:
                selectTab(v.getId());
                if (works.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(workAdapter);
                workAdapter.notifyDataSetChanged();
                break;
            case R.id.user_profile_follow_area:
                selectTab(v.getId());
                emptyView.setVisibility(View.GONE);
                listView.setAdapter(followAdapter);
                followAdapter.notifyDataSetChanged();
                break;
            case R.id.user_profile_fans_area:
                selectTab(v.getId());
                emptyView.setVisibility(View.GONE);
                listView.setAdapter(fanAdapter);
                fanAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_follow:
                // checkToGoToLogin runs the follow request through onAlreadyLogin. On success, the
                // follow button is hidden, the menu's unfollow item is shown and a count update
                // with delta 1 is posted.
                IntentUtil.checkToGoToLogin(this, new IntentUtil.OnLoginedCallback() {
                    @Override
                    public void onAlreadyLogin() {
                        HttpApi.followOther(UserpageActivity.this, userId, new NodataJsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                                AppUtil.showToast(UserpageActivity.this, "关注用户失败");
                            }

                            @Override
                            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                                AppUtil.showToast(UserpageActivity.this, "关注用户失败");
                                Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
                            }

                            @Override
                            public void onLogicSuccess(String rawJsonResponse) {
                                AppUtil.showToast(UserpageActivity.this, "关注成功");
                                headHolder.followButton.setVisibility(View.GONE);
                                morePopView.setUnfollowShow();
                                AppUtil.postCountUpdate(2, 1);
                            }
                        });
                    }
                });
                break;
            case R.id.mine_list_begin_record:
                recordPopView.show();
                break;
            case R.id.user_profile_go_to_live_layout: {
                // The live box acts on program. Status 1 enters the chat room for the program id
                // and opens it with the returned room string; status 0, or a start time of 0,
                // toggles the subscription.
                if (program.getStatus() == 1) {
                    new EnterRoomHelper().enterRoom(program.getProgramId(), new EnterRoomHandler() {
                        @Override
                        public void handle(boolean isEnter, String roomVoString) {
                            if (!isEnter) {
                                Log.d("cylenor", "not success");
                            } else {
                                Intent intent = new Intent(UserpageActivity.this, ChatRoomActivity.class);
                                intent.putExtra("roomInfo", roomVoString);
                                startActivity(intent);
                            }
                        }
                    });
                } else if (program.getStatus() == 0) {
                    toggleSubscribe();
                } else if (program.getStartTime() == 0) {
                    toggleSubscribe();
                }
            }
            break;
        }
    }

    /**
     * Flips the subscription according to the current flag: 0 adds the relation and 1 removes it.
     * The flag and button text change only after the server reports success, so a failure leaves
     * both as they were. Any other flag value does nothing.
     */
    private void toggleSubscribe() {
        if (program.getSubscribe() == 0) {
            HttpApi.addUserArchiveRelation(this, metaSp.getUid(this) + "", program.getProgramId() + "", "1", new NodataJsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                    AppUtil.showToast(UserpageActivity.this, "订阅失败");
                }

                @Override
                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                    AppUtil.showToast(UserpageActivity.this, "订阅失败");
                }

                @Override
                public void onLogicSuccess(String rawJsonResponse) {
                    program.setSubscribe(1);
                    headHolder.goToLive.setText("已订阅");
                }
            });
        } else if (program.getSubscribe() == 1) {
            HttpApi.removeUserArchiveRelation(this, metaSp.getUid(this), program.getProgramId() + "", 1, new NodataJsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                    AppUtil.showToast(UserpageActivity.this, "取消订阅失败");
                }

                @Override
                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                    AppUtil.showToast(UserpageActivity.this, "取消订阅失败");
                }

                @Override
                public void onLogicSuccess(String rawJsonResponse) {
                    program.setSubscribe(0);
                    headHolder.goToLive.setText("马上订阅");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering from the bus stops share and WeChat events from reaching this destroyed
        // activity.
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d("UserPageActivity", "onPause");
        // Pauses the inline player unless the full-screen player is running, in which case the
        // inline player is left for request 11 to restart.
        if (videoView != null && !isFullPlaying) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes only a player that is attached, reports it should resume and is not handed over
        // to full screen.
        if (videoView != null && videoView.isShouldResume() && isPlaying && !isFullPlaying) {
            Log.d("UserPageActivity", "onResume");
            videoView.resume();
        }
        super.onResume();
    }

    /**
     * Requests userId's profile and fills the header from it. On failure it only logs and shows a
     * toast, and userPageVo keeps its last value.
     */
    final void loadUserInfo() {
        HttpApi.getUserInfo(this, userId, new ObjectJsonHttpResponseHandler<UserPageVo>(UserPageVo.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                Log.d("cylenor", "statusCode:" + statusCode + ":throwable:" + throwable.getMessage());
                AppUtil.showToast(UserpageActivity.this, "请求用户信息失败");
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                Log.d("cylenor", "rawJsonRes:" + rawJsonResponse);
                AppUtil.showToast(UserpageActivity.this, "请求用户信息失败");
            }

            @Override
            public void onLogicSuccess(String rawJsonResponse, UserPageVo previewVo) {
                Log.d("cylenor", "user page:" + previewVo.toString());
                userPageVo = previewVo;
                // On the own page, the stored profile is also refreshed from the response.
                if (isSelf) {
                    metaSp.initUserInfoWithUserPageVo(UserpageActivity.this, previewVo);
                }
                // A blank cover keeps the layout's image. A blank avatar loads the default
                // drawable instead, and both avatar paths are circle-cropped.
                if (!AppUtil.isStringBlank(previewVo.getCover())) {
                    Picasso.with(UserpageActivity.this).load(previewVo.getCover()).into(headHolder.cover);
                }

                if (!AppUtil.isStringBlank(previewVo.getAvatar())) {
                    Picasso.with(UserpageActivity.this).load(previewVo.getAvatar()).transform(new CircleTransform()).into(headHolder.avatar);
                } else {
                    Picasso.with(UserpageActivity.this).load(R.drawable.rk_feed_head_default).transform(new CircleTransform()).into(headHolder.avatar);
                }
                title.setText(previewVo.getNickname());
                headHolder.name.setText(previewVo.getNickname());
                // Gender 1 and 2 set their icons; any other value leaves the icon as it was.
                if (previewVo.getGender() == 1) {
                    headHolder.gender.setImageDrawable(getResources().getDrawable(R.drawable.sex_male));
                } else if (previewVo.getGender() == 2) {
                    headHolder.gender.setImageDrawable(getResources().getDrawable(R.drawable.sex_female));
                }
                // Province and city are joined with a space, whatever their content.
                headHolder.location.setText(previewVo.getProvince() + " " + previewVo.getCity());
                if (AppUtil.isStringBlank(previewVo.getIntro())) {
                    headHolder.description.setText(getString(R.string.user_page_no_intro_sentence));
                } else {
                    headHolder.description.setText(previewVo.getIntro());
                }
                headHolder.fansCount.setText(String.valueOf(previewVo.getFansCount()));
                headHolder.workCount.setText(String.valueOf(previewVo.getWorkCount()));
                headHolder.followCount.setText(String.valueOf(previewVo.getFollowCount()));
                Log.d("cylenor", "isFollow:" + previewVo.getIsFollow());
                // Follow state 0 shows the follow button, and 1 hides it and shows unfollow in the
                // menu. The own page always hides the button and never touches morePopView, which
                // is null there.
                if (previewVo.getIsFollow() == 0 && !isSelf) {
                    headHolder.followButton.setVisibility(View.VISIBLE);
                    morePopView.setUnfollowGone();
                } else if (!isSelf && previewVo.getIsFollow() == 1) {
                    headHolder.followButton.setVisibility(View.GONE);
                    morePopView.setUnfollowShow();
                } else {
                    headHolder.followButton.setVisibility(View.GONE);
                }

                // The vip badge is shown for 1 and never hidden here. The two level icons are
                // always hidden.
                if (previewVo.getIsDotey() == 1) {
                    headHolder.vip.setVisibility(View.VISIBLE);
                }
                headHolder.doteyLevel.setVisibility(View.GONE);
                headHolder.fanLevel.setVisibility(View.GONE);

                // When signed out, the title-right action is hidden, so neither menu can be
                // opened.
                if (!metaSp.getLoginStatus(UserpageActivity.this)) {
                    rightAction.setVisibility(View.GONE);
                }
            }
        });
    }

    @Subscribe
    public void dealWithShareEvent(ShareEvent event) {
        if (event.getType() == 1) {
            // Other screens drop the work they kept, so a WeChat answer records this share alone.
            bus.post(new HideShareEvent());
            shareWork = event.getWorkVo();
            ShareVo shareVo = new ShareVo();
            shareVo.setTitle(shareWork.getTitle());
            shareVo.setUrl(shareWork.getCover());
            shareVo.setLinkUrl(shareWork.getShareUrl());
            shareVo.setContent(shareWork.getContent());

            // The combined text is the content, a fixed label, then the share url.
            shareVo.setContentAndlink(shareWork.getContent() + "活动地址-->" + shareWork.getShareUrl());
            sharePopView.setShareVo(shareVo);
            sharePopView.show();
        }
    }

    @Subscribe
    public void dealWithWXEvent(WxEvent event) {
        if (event != null && shareWork != null && !(event.getBaseResp() instanceof SendAuth.Resp)) {
            Log.d("cylenor", "userpageActivity share");
            saveShareRecord(shareWork.getWorkId(), "WECHAT");
        }
    }

    /**
     * Sends the share record for one work and platform. The outcome is only logged.
     */
    private void saveShareRecord(int workId, String platform) {
        HttpApi.saveShareRecord(UserpageActivity.this, workId, platform, new NodataJsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                Log.d("cylenor", "saveShareRecord onFailure");
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                Log.d("cylenor", "saveShareRecord onLogicFail");
            }

            @Override
            public void onLogicSuccess(String rawJsonResponse) {
                Log.d("cylenor", "saveShareRecord SUCCESS");
            }
        });
    }

    /**
     * Opens CropActivity with the file path of picUri, a 4:3 aspect and a 720 x 540 output (720 /
     * 540 = 4 / 3). The result comes back under requestCode, which callers pass as 2.
     */
    private void cropImage(Uri picUri, final int requestCode) {
        Intent intent = new Intent(UserpageActivity.this, CropActivity.class);
        intent.putExtra("image-path", AppUtil.getPath(UserpageActivity.this, picUri));
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 540);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Reports a view of works[playingIndex] from the current player: its start time, duration in
     * seconds, position minus track time in seconds, and position in seconds, each from ms by
     * integer division. Example: duration 60500, position 12500 and track time 2500 give 60, 10
     * and 12.
     */
    final void saveViewRecord() {
        if (videoView != null) {
            int videoDuration = videoView.getVideoDuration();
            int curPos = videoView.getCurrentPosition();
            int byeTime = videoView.getTrackTime();
            Log.d("cylenor", "startTime==" + videoView.getStartTime() + "===videoDuration==" + videoDuration + "==curPos==" + curPos + "==trackTime==" + byeTime);
            // Skipped only when the position and the track time are both 0.
            if (curPos != 0 || curPos - byeTime != 0) {
                String  startTime   =   videoView.getStartTime();
                int workId = works.get(playingIndex).getWorkId();
                int videoDurationInSec = videoDuration / 1000;
                int byeSec = (curPos - byeTime) / 1000;
                int pauseSec = curPos / 1000;
                HttpApi.saveViewRecord(getApplicationContext(),startTime, workId, videoDurationInSec, byeSec, pauseSec, new NodataJsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                        Log.d("RECORD", "saveViewRecord onFailure");
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String errorMsg) {
                        Log.d("RECORD", "saveViewRecord onLogicFail");
                    }

                    @Override
                    public void onLogicSuccess(String rawJsonResponse) {
                        Log.d("RECORD", "saveViewRecord success");
                    }
                });
            }
        }
    }

    /**
     * Same paging as loadFollows, but for works. A success also resets progress to -1 and
     * collapses every work in the list, older pages included. The empty view and the adapter are
     * updated only on the work tab; on other tabs the rows appear when onClick reopens the work
     * tab.
     */
    public void getWork() {
        if (workPage == 1) {
            works.clear();
            workAdapter.notifyDataSetChanged();
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        HttpApi.getWorks(this, userId, workPage, 20, new ListJsonHttpResponseHandler<WorkVo>(WorkVo.class) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                Log.d("cylenor", "getNewestWorks onFailure" + "   status=" + statusCode + "  errorMsg" + errorResponse);
                listView.onRefreshComplete();
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawErrorResponse, String errorMsg) {
                Log.d("cylenor", "getNewestWorks onLogicFail" + "   status=" + statusCode + "  errorMsg" + errorMsg);
                listView.onRefreshComplete();
            }

            @Override
            public void onLogicSuccess(String rawJsonResponse, List<WorkVo> objs) {
                Log.d("cylenor", "getNewestWorks success");
                if (objs.size() < 20) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // The pull indicator is closed, with a success toast, only when a pull started
                // this load. The failure paths close it every time.
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                    AppUtil.showToast(UserpageActivity.this, "刷新成功");
                }
                works.addAll(objs);
                for (WorkVo vo : works) {
                    vo.setProgress(-1);
                    vo.setExpand(false);
                }
                if (currentTab == 0) {
                    if (works.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    workAdapter.notifyDataSetChanged();
                }
                workPage++;
            }
        });
    }


    /**
     * Bound to the inflated header by ButterKnife in its constructor. Its fields are the tabs,
     * follow button, profile texts and images, live box and counts that onCreate, loadUserInfo and
     * the program callback read and set.
     */
    public static class HeadViewHolder {
        @InjectView(R.id.user_profile_work_area)
        RelativeLayout workTab;
        @InjectView(R.id.user_profile_follow_area)
        RelativeLayout followTab;
        @InjectView(R.id.user_profile_fans_area)
        RelativeLayout fansTab;

        @InjectView(R.id.btn_follow)
        Button followButton;
        @InjectView(R.id.user_page_bg_cover)
        ImageView cover;
        @InjectView(R.id.user_page_avatar)
        ImageView avatar;
        @InjectView(R.id.user_page_name)
        TextView name;
        @InjectView(R.id.user_page_gender)
        ImageView gender;
        @InjectView(R.id.user_page_location)
        TextView location;
        @InjectView(R.id.user_page_dotey_level)
        ImageView doteyLevel;
        @InjectView(R.id.user_page_fan_level)
        ImageView fanLevel;
        @InjectView(R.id.user_page_description)
        TextView description;

        @InjectView(R.id.user_profile_live_preview_box)
        RelativeLayout livePreBox;
        @InjectView(R.id.user_profile_live_title)
        TextView liveTitle;
        @InjectView(R.id.user_profile_live_time)
        TextView liveTime;
        @InjectView(R.id.user_profile_go_to_live_layout)
        TextView goToLive;
        @InjectView(R.id.user_profile_live_label)
        TextView liveLabel;

        @InjectView(R.id.header_layout_work)
        TextView workCount;
        @InjectView(R.id.header_layout_follow)
        TextView followCount;
        @InjectView(R.id.header_layout_fans)
        TextView fansCount;
        @InjectView(R.id.user_page_vip)
        ImageView vip;

        public HeadViewHolder(UserpageActivity activity, View view) {
            ButterKnife.inject(this, view);
        }
    }

}
