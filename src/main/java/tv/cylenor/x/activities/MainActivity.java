/*
 * Hosts the home screen: two tabs under a shared header, inside a left sliding menu that shows the
 * stored account's avatar, nickname and work, follow and fan counts, and sends menu taps to other
 * activities, most of them behind a login check. The activity is on the Otto bus from onCreate to
 * onDestroy. Its login, logout, profile, count and share handlers keep the menu and the
 * DiscoverFragment in step with the account held in MetaSpUtil. Sharing runs through sharedWork: a
 * share event fills it and opens the popup, a success callback or WeChat response records the
 * share, and a hide event clears it. onCreate also starts visitor login, an update check, a
 * session check and the resumption of pending uploads, while onDestroy restores the screen timeout
 * read at start and then ends the process.
 */
package tv.cylenor.x.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.SendAuth;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.slideMenuEx.SlidingMenu;
import tv.cylenor.slideMenuEx.SlidingMenu.CanvasTransformer;
import tv.cylenor.x.R;
import tv.cylenor.x.Upload.UploadService;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.dao.UploadDao;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.BindOpenVo;
import tv.cylenor.x.data.ShareVo;
import tv.cylenor.x.data.UserConfig;
import tv.cylenor.x.data.UserPageVo;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.data.WorkMessage;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.events.CountUpdateEvent;
import tv.cylenor.x.events.ForceStopPlay;
import tv.cylenor.x.events.HideShareEvent;
import tv.cylenor.x.events.LoginCallBackEvent;
import tv.cylenor.x.events.LogoutEvent;
import tv.cylenor.x.events.ProfileChangedEvent;
import tv.cylenor.x.events.ShareEvent;
import tv.cylenor.x.events.WxEvent;
import tv.cylenor.x.fragments.DiscoverFragment;
import tv.cylenor.x.http.DataJsonResult;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.receivers.NetworkChangeReceiver;
import tv.cylenor.x.share.SharePopview;
import tv.cylenor.x.share.SharePopview.OnShareListener;
import tv.cylenor.x.share.social.AccessTokenKeeper;
import tv.cylenor.x.share.social.QQAccessTokenKeeper;
import tv.cylenor.x.util.ApkUpdateUtil;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.IntentUtil.OnLoginedCallback;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.CommonHeadLayout;
import tv.cylenor.x.views.CommonHeadLayout.MenuToggle;

public class MainActivity extends BaseActivity implements OnClickListener,
        IConstants, MenuToggle {
    /**
     * Height of the header in pixels, recorded once by a layout listener in onCreate; it stays 0
     * until the header's first layout, so readers elsewhere must allow for that.
     */
    public static int headerHeight = 0;
    /**
     * 60 dp converted to pixels in onCreate, for example 180 px at a density of 3; it stays 0
     * until onCreate runs.
     */
    public static int bottomMarginPx = 0;
    /**
     * Views of the sliding menu, bound after the menu layout is set so that the lookups find them.
     */
    MenuViewHolder menuViewHolder;
    @InjectView(R.id.tabhost)
    TabHost tabHost;
    Bus bus;
    @InjectView(R.id.header)
    CommonHeadLayout header;
    @InjectView(R.id.parent)
    RelativeLayout parent;
    /**
     * The first fragment the fragment manager holds, taken in onCreate; share results, tab
     * switches, login changes and onDestroy all call into it.
     */
    DiscoverFragment discoverFragment;
    /**
     * Created while the activity is constructed on the main thread, so work posted to it runs on
     * the UI thread.
     */
    Handler handler = new Handler();
    private SlidingMenu slidingMenu;
    private SharePopview sharePopview;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Work currently offered for sharing, set by a share event and read when a share succeeds; a
     * null value means no share is recorded.
     */
    WorkVo sharedWork;
    /**
     * Screen-off timeout read in onCreate and written back in onDestroy.
     */
    private int originalScreenTimeout;

    /**
     * Redraws the menu's account area from MetaSpUtil: a signed-in user gets a shortened nickname
     * and a circle-cropped avatar (the saved URL, or the default image when it is empty), and a
     * signed-out user gets a login prompt and the default avatar.
     */
    private void refreshHeader() {
        MetaSpUtil metaSp = MetaSpUtil.getInstance();
        if (metaSp.getLoginStatus(this)) {
            menuViewHolder.doteyLevel.setVisibility(View.VISIBLE);
            menuViewHolder.fanLevel.setVisibility(View.VISIBLE);
            menuViewHolder.nickname.setText(AppUtil.contractStr(
                    metaSp.getNickname(this), 6));
            menuViewHolder.fanLevel.setVisibility(View.GONE);
            menuViewHolder.doteyLevel.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(metaSp.getAvatar(this))) {
                Picasso.with(this).load(metaSp.getAvatar(this))
                        .transform(new CircleTransform())
                        .into(menuViewHolder.avatar);
            } else {
                Picasso.with(this)
                        .load(R.drawable.default_photo_circle)
                        .transform(new CircleTransform())
                        .into(menuViewHolder.avatar);
            }
        } else {
            menuViewHolder.nickname.setText("请登录");
            menuViewHolder.fanLevel.setVisibility(View.GONE);
            menuViewHolder.doteyLevel.setVisibility(View.GONE);
            Picasso.with(this)
                    .load(R.drawable.default_photo_circle)
                    .transform(new CircleTransform())
                    .into(menuViewHolder.avatar);
        }
        // The VIP marker depends only on the stored dotey flag being 1, whatever the login state
        // is.
        if (metaSp.getDotey(this) == 1) {
            menuViewHolder.vip.setVisibility(View.VISIBLE);
        } else {
            menuViewHolder.vip.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the server that a work was shared on the given platform; every outcome is only logged,
     * so a failure never reaches the user.
     */
    final void recordShare(int workId, final String platform) {
        HttpApi.saveShareRecord(this, workId, platform,
                new NodataJsonHttpResponseHandler() {
                    @Override
                    public void onLogicFail(int statusCode, String code,
                            String rawJsonResponse, String msg) {
                        Log.d("applog", "saveShareRecord onLogicFail");
                    }

                    @Override
                    public void onLogicSuccess(String rawJsonResponse) {
                        Log.d("applog", "saveShareRecord SUCCESS");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, String responseString) {
                        Log.d("applog", "saveShareRecord onFailure");
                    }
                });
    }

    /**
     * Adds one tab whose content is an existing view id from the layout and whose indicator is a
     * freshly inflated icon-and-title view.
     */
    private void addTab(String tabtag, String tabtitle, int tabIconId,
            int tabContentId) {
        TabSpec tabSpec = tabHost.newTabSpec(tabtag);
        tabSpec.setContent(tabContentId);
        View tabIndicator = LayoutInflater.from(this).inflate(
                R.layout.viewpage_indicator_tab, null);
        ImageView tab_iv = (ImageView) tabIndicator.findViewById(R.id.iv_tab);
        tab_iv.setImageResource(tabIconId);
        TextView tabtitletv = (TextView) tabIndicator
                .findViewById(R.id.tv_tab_title);
        tabtitletv.setText(tabtitle);
        tabSpec.setIndicator(tabIndicator);
        tabHost.addTab(tabSpec);
    }

    /**
     * Writes the system screen-off timeout and returns true only when the write did not throw;
     * writing system settings needs the WRITE_SETTINGS permission, so without it the exception is
     * logged and false is returned.
     */
    private boolean setScreenOffTimeout(int timeout) {
        boolean result = false;
        try {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, timeout);
            result = true;
        } catch (Exception e) {
            Log.e("devuser01", e.toString());
        }
        return result;
    }

    /**
     * Signs in anonymously using the device's unique id and MAC address, each replaced by an empty
     * string when null. On success the returned user is stored as visitor info; failures are only
     * logged.
     */
    private void loginAsVisitor() {
        HttpApi.loginVisitor(this, (AppUtil.getUniqueId(this) == null) ? ""
                : AppUtil.getUniqueId(this), (AppUtil.getLocalMacAddress(this) == null) ? ""
                : AppUtil.getLocalMacAddress(this),
                new ObjectJsonHttpResponseHandler<UserVo>(UserVo.class) {

                    @Override
                    public void onLogicSuccess(String rawJsonResponse, UserVo content) {
                        Log.d("applog", "loginVisitor success");
                        MetaSpUtil.getInstance().initVisitorUserInfo(
                                MainActivity.this, content);
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code,
                            String rawJsonResponse, String msg) {
                        Log.d("applog", "loginVisitor success");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            Throwable throwable, String responseString) {
                        Log.d("applog", "loginVisitor success");
                    }
                });
    }

    /**
     * Reads the system screen-off timeout in milliseconds, returning 0 when the read throws.
     */
    private int getScreenOffTimeout() {
        int result = 0;
        try {
            result = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            Log.e("devuser01", e.toString());
        }
        return result;
    }

    /**
     * Closes the share popup and forgets the pending work, so a later share result is not recorded
     * against it.
     */
    @Subscribe
    public void dealWithHideShareEvent(HideShareEvent event) {
        sharePopview.dismiss();
        sharedWork = null;
    }

    /**
     * Builds the popup content from one of two sources: type 0 carries a full WorkVo, while type 2
     * carries a WorkMessage. Other types are ignored.
     */
    @Subscribe
    public void dealWithShareEvent(ShareEvent event) {
        if (event.getType() == 0) {
            sharedWork = event.getWorkVo();
            ShareVo shareVo = new ShareVo();
            shareVo.setTitle(sharedWork.getTitle());
            shareVo.setUrl(sharedWork.getCover());
            shareVo.setLinkUrl(sharedWork.getShareUrl());
            shareVo.setContent(sharedWork.getContent());
            // The share text is the content followed by a fixed label and the share URL.
            shareVo.setContentAndlink(sharedWork.getContent() + "活动地址-->"
                    + sharedWork.getShareUrl());
            sharePopview.setShareVo(shareVo);
            sharePopview.show();
        } else if (event.getType() == 2) {
            WorkMessage workMessage = event.getWorkMessage();
            if (workMessage != null) {
                sharedWork = new WorkVo();
                sharedWork.setWorkId(workMessage.getWorkId());
                ShareVo shareVo = new ShareVo();
                shareVo.setTitle(workMessage.getWorkName());
                shareVo.setUrl(workMessage.getCover());
                shareVo.setLinkUrl(workMessage.getShareUrl());
                shareVo.setContent(workMessage.getContent());
                shareVo.setContentAndlink(workMessage.getContent() + "活动地址-->"
                        + workMessage.getShareUrl());
                sharePopview.setShareVo(shareVo);
                sharePopview.show();
            }
        }
    }

    /**
     * WeChat responses that are SendAuth responses come from authorization, not sharing, so they
     * are skipped; only share responses with a pending work are recorded, under the platform name
     * WECHAT.
     */
    @Subscribe
    public void dealWithWXEvent(WxEvent event) {
        if (event != null && sharedWork != null && !(event.getBaseResp() instanceof SendAuth.Resp)) {
            Log.d("applog", "MainActivity share");
            recordShare(sharedWork.getWorkId(), "WECHAT");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The popup's SSO handler, if one exists, gets every result first, whatever its result
        // code, so the authorization flow still completes when the user cancels.
        if (sharePopview.getmSsoHandler() != null) {
            sharePopview.getmSsoHandler().authorizeCallBack(requestCode,
                    resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            Log.d("=====", "====main===" + requestCode);
            // Only successful results are dispatched. Codes 6 and 7 resolve the returned Uri to a
            // file path and open the video or audio preview with it, and code 11 passes the data
            // back to the DiscoverFragment.
            switch (requestCode) {
                case 6: {
                    Intent previewIntent = new Intent(this,
                            PreviewActivity.class);
                    previewIntent.putExtra("path",
                            AppUtil.getPath(this, data.getData()));
                    overridePendingTransition(R.anim.page_in_from_left,
                            android.R.anim.fade_out);
                    startActivity(previewIntent);
                    break;
                }
                case 7: {
                    Intent audioIntent = new Intent(MainActivity.this,
                            AudioPreviewActivity.class);
                    audioIntent.putExtra("path",
                            AppUtil.getPath(MainActivity.this, data.getData()));
                    startActivity(audioIntent);
                    break;
                }
                case 11:
                    Log.d("applog", "---FULL_PLAY---mainActivity");
                    discoverFragment.exitFull(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes taps on the menu items. Most targets are wrapped in checkToGoToLogin, so the target
     * opens only through onAlreadyLogin. History, VIP, invite and help open directly, and help is
     * opened at position 2.
     */
    @Override
    public void onClick(View v) {
        Intent to = null;
        switch (v.getId()) {
        case R.id.avatar:
        case R.id.nickname:
            // Avatar and nickname both lead to the user page of the stored uid.
            IntentUtil.checkToGoToLogin(this, new OnLoginedCallback() {

                @Override
                public void onAlreadyLogin() {
                    IntentUtil.goToUserPageActivity(MainActivity.this,
                            MetaSpUtil.getInstance().getUid(MainActivity.this));
                }
            });
            break;
        case R.id.follow_nav:
            IntentUtil.checkToGoToLogin(this, new OnLoginedCallback() {

                @Override
                public void onAlreadyLogin() {
                    startActivity(new Intent(MainActivity.this, FollowsActivity.class));
                }
            });
            break;
        case R.id.fans_nav:
            IntentUtil.checkToGoToLogin(this, new OnLoginedCallback() {

                @Override
                public void onAlreadyLogin() {
                    startActivity(new Intent(MainActivity.this, FansActivity.class));
                }
            });
            break;
        case R.id.works_nav:
            IntentUtil.checkToGoToLogin(this, new OnLoginedCallback() {

                @Override
                public void onAlreadyLogin() {
                    startActivity(new Intent(MainActivity.this, WorksActivity.class));
                }
            });
            break;
        case R.id.live_tip:
            IntentUtil.checkToGoToLogin(this, new OnLoginedCallback() {

                @Override
                public void onAlreadyLogin() {
                    startActivity(new Intent(MainActivity.this, LiveTipActivity.class));
                }
            });
            break;
        case R.id.info_edit:
            IntentUtil.checkToGoToLogin(this, new OnLoginedCallback() {

                @Override
                public void onAlreadyLogin() {
                    startActivity(new Intent(MainActivity.this, InfoEditActivity.class));
                }
            });
            break;
        case R.id.favor_nav:
            IntentUtil.checkToGoToLogin(this, new OnLoginedCallback() {

                @Override
                public void onAlreadyLogin() {
                    startActivity(new Intent(MainActivity.this, FavorActivity.class));
                }
            });
            break;
        case R.id.setting:
            IntentUtil.checkToGoToLogin(this, new OnLoginedCallback() {

                @Override
                public void onAlreadyLogin() {
                    startActivity(new Intent(MainActivity.this, SettingActivity.class));
                }
            });
            break;
        case R.id.history_box:
            startActivity(new Intent(this, HistoryActivity.class));
            break;
        case R.id.vip_nav:
            startActivity(new Intent(this, VipActivity.class));
            break;
        case R.id.asset_nav:
            IntentUtil.checkToGoToLogin(this, new OnLoginedCallback() {

                @Override
                public void onAlreadyLogin() {
                    startActivity(new Intent(MainActivity.this, AssetActivity.class));
                }
            });
            break;
        case R.id.msg_box:
            IntentUtil.checkToGoToLogin(this, new OnLoginedCallback() {

                @Override
                public void onAlreadyLogin() {
                    startActivity(new Intent(MainActivity.this, MsgActivity.class));
                }
            });
            break;
        case R.id.invite_friend:
            to = new Intent(MainActivity.this, InviteFriendActivity.class);
            startActivity(to);
            break;
        case R.id.help_nav:
            to = new Intent(MainActivity.this, HelpActivity.class);
            to.putExtra("position", 2);
            startActivity(to);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.home_main);
        Log.d("NetworkChangeReceiver", "--register NetworkChangeReceiver--");
        // Listens for connectivity changes for the life of this activity; onDestroy unregisters
        // it.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        ButterKnife.inject(this);
        bus = BusProvider.getBus();
        // From here on, this activity's @Subscribe methods receive events until onDestroy
        // unregisters it.
        bus.register(this);
        header.setData();
        findViewById(android.R.id.content).setBackgroundResource(
                R.drawable.colorbg);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        int width = AppUtil.getDeviceWH(this)[0];
        AppUtil.getStatusBarHeight(this);
        // Both factors are stored as integers in thousandths. For example, a value of 800 gives a
        // scale of 0.8, and a rate of 300 on a 1080 px wide screen gives a behind offset of 324
        // px.
        final float scale = this.getResources()
                .getInteger(R.integer.preview_scale_max) * 1.0f / 1000;
        float rate = this.getResources()
                .getInteger(R.integer.main_content_translate_rate) * 1.0f / 1000;
        slidingMenu.setBehindOffset((int) (width * rate));
        slidingMenu.setFadeDegree(0f);
        // Attaching in content mode wraps the activity's content view, which is why the menu
        // layout is set only afterwards.
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.menu_fragment);
        // Menu grows from the minimum scale while opening; content shrinks and fades the header
        slidingMenu.setTransformer(new CanvasTransformer(){
            private float minScale = scale;

            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // Linear from minScale when closed to full size when open; with minScale 0.8 and
                // the menu half open, the scale is 0.9.
                float targetScale = minScale + (1 - minScale) * (percentOpen);
                canvas.scale(targetScale, targetScale, canvas.getWidth() / 2,
                        canvas.getHeight() / 2);
            }
        }, new CanvasTransformer(){
            private float minScale = scale;

            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // The content runs the other way, shrinking toward minScale as the menu opens and
                // pivoting on its left edge; with minScale 0.8 and percentOpen 0.25, v is 0.75 and
                // the scale is 0.95.
                float v = 1 - percentOpen;
                float targetScale = minScale + (1 - minScale) * (v);
                canvas.scale(targetScale, targetScale, 0, canvas.getHeight() / 2);
                int position = tabHost.getCurrentTab();
                // The header fades with the same factor v on both tabs, so it is invisible when
                // the menu is fully open.
                if (position == 0) {
                    ViewHelper.setAlpha(header, v);
                } else if (position == 1) {
                    ViewHelper.setAlpha(header, v);
                }
            }
        });

        menuViewHolder = new MenuViewHolder(this, slidingMenu);
        // Read here and used below: the cast assumes the first fragment the manager holds,
        // inflated from the content layout, is the DiscoverFragment, and it throws if the list is
        // null or empty.
        List<Fragment> fragments = getSupportFragmentManager()
                .getFragments();
        tabHost.setup();

        addTab("main_order", "发现", R.drawable.tab_home_bg_select,
                R.id.main_tab_order);
        addTab("main_activity", "活动", R.drawable.tab_share_bg_select,
                R.id.main_tab_activity);
        tabHost.setCurrentTab(0);

        discoverFragment = (DiscoverFragment) fragments.get(0);


        refreshHeader();
        menuViewHolder.avatar.setOnClickListener(this);
        menuViewHolder.msgBox.setOnClickListener(this);
        menuViewHolder.followNav.setOnClickListener(this);
        menuViewHolder.fansNav.setOnClickListener(this);
        menuViewHolder.workNav.setOnClickListener(this);
        menuViewHolder.liveTip.setOnClickListener(this);
        menuViewHolder.inviteFriend.setOnClickListener(this);
        menuViewHolder.infoEdit.setOnClickListener(this);
        menuViewHolder.favorNav.setOnClickListener(this);
        menuViewHolder.setting.setOnClickListener(this);
        menuViewHolder.helpNav.setOnClickListener(this);
        menuViewHolder.vipNav.setOnClickListener(this);
        menuViewHolder.assetNav.setOnClickListener(this);
        menuViewHolder.historyBox.setOnClickListener(this);
        menuViewHolder.nickname.setOnClickListener(this);
        // A CountUpdateEvent built here is expected to have an increment of 0, which makes
        // updateUserInfo fetch the counts from the server instead of adjusting them.
        updateUserInfo(new CountUpdateEvent());

        // The popup is anchored to the tab host. A successful share is posted to the main thread
        // before it reads sharedWork, so it sees the value the bus handlers set on that thread;
        // failures and cancels are ignored.
        sharePopview = new SharePopview(this, tabHost,
                new OnShareListener() {
                    @Override
                    public void onSuccessShare(final int platform) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (sharedWork != null) {
                                    recordShare(sharedWork.getWorkId(),
                                            AppUtil.getSharePlatform(platform));
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailShare(int platform) {
                    }

                    @Override
                    public void onCancelShare(int platform) {
                    }
                });
        if (AppUtil.shouldVisitorLogin(this)) {
            loginAsVisitor();
        }

        ApkUpdateUtil.updateRequest(this);

        // Asks the server whether the stored session is still valid. Only a success code together
        // with an isLogin value other than 1 signs the user out locally. A missing data object
        // throws JSONException, which is caught, so the user stays signed in.
        if (MetaSpUtil.getInstance().getLoginStatus(this)) {
            HttpApi.checkLogin(this, new TextHttpResponseHandler(){

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                        Throwable throwable) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.d("applog", "res:" + responseString);
                    try {
                        JSONObject res = new JSONObject(responseString);
                        int code = res.optInt("code");
                        JSONObject data = res.getJSONObject("data");
                        if (code == DataJsonResult.CODE_SUCCESS && data.getInt("isLogin") != 1) {
                            MetaSpUtil metaSp = MetaSpUtil.getInstance();
                            metaSp.setLoginStatus(MainActivity.this, false);
                            metaSp.clearUserInfo(MainActivity.this);
                            // This activity's own onLoginOut receives the event, so the menu, the
                            // fragment and the visitor login are all refreshed.
                            bus.post(new LogoutEvent());
                            // Delayed by 2000 ms so the expiry toast appears after the logout
                            // refresh.
                            new Handler().postDelayed(new Runnable(){

                                @Override
                                public void run() {
                                    AppUtil.showToast(MainActivity.this, "登录状态已过期 请重新登录");
                                }
                            }, 2000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Replacing the tab widgets' click handling means each tab tap switches tabs explicitly
        // and shows the header again, since the menu transformer may have faded it.
        tabHost.getTabWidget().getChildAt(0)
                .setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        tabHost.setCurrentTab(0);
                        header.setVisibility(View.VISIBLE);
                    }
                });
        tabHost.getTabWidget().getChildAt(1)
                .setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        tabHost.setCurrentTab(1);
                        header.setVisibility(View.VISIBLE);
                        // Leaving the first tab stops the DiscoverFragment's playback.
                        discoverFragment.stopPlay();
                    }
                });
        header.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = header.getHeight();
                // The listener is removed after the first layout, so headerHeight keeps the first
                // measured height and later layouts do not change it.
                header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        bottomMarginPx = AppUtil.dipToPx(this, 60);
        // MetaSpUtil holds a flag that is true while this activity is alive and reset to false in
        // onDestroy.
        MetaSpUtil.getInstance().setMainisExitTag(this, true);
        originalScreenTimeout = getScreenOffTimeout();
        // Resume up to three pending uploads when on Wi-Fi
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtil.isWifiConnected(MainActivity.this)) {
                    List<UploadItem> items = UploadDao.getUploadingItem(MetaSpUtil.getInstance().getUid(MainActivity.this));
                    int count = Math.min(3, items.size());
                    for (int i = 0; i < count; i++) {
                        UploadItem item = items.get(i);
                        Intent intent = new Intent(MainActivity.this, UploadService.class);
                        intent.putExtra("work_id", item.workId);
                        intent.putExtra("type", item.getUploadPlatform());
                        startService(intent);
                    }
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        discoverFragment.stopPlay();
        if (header != null) {
            header.unregisteBus();
        }
        bus.unregister(this);
        if (networkReceiver != null) {
            Log.d("NetworkChangeReceiver", "--unRegister NetworkChangeReceiver--");
            unregisterReceiver(networkReceiver);
        }
        setScreenOffTimeout(originalScreenTimeout);
        MetaSpUtil.getInstance().setMainisExitTag(this, false);
        // Newer systems kill this process outright, while very old ones fall back to
        // ActivityManager.restartPackage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.showContent();
            } else {
                BusProvider.getBus().post(new ForceStopPlay());
                MetaSpUtil.getInstance().setWorkTitle(this, "");
                MetaSpUtil.getInstance().setWorkDesc(this, "");
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Subscribe
    public void onLoginCallBack(LoginCallBackEvent event) {
        if (event != null && event.getType() == 1) {
            discoverFragment.refreshView(true);
            refreshHeader();
            updateUserInfo(new CountUpdateEvent());
            HttpApi.getUserConfig(this, new ObjectJsonHttpResponseHandler<UserConfig>(UserConfig.class) {

                @Override
                public void onLogicSuccess(String rawJsonResponse, UserConfig resVo) {
                    MetaSpUtil.getInstance().initUserConfig(MainActivity.this, resVo);
                }

                @Override
                public void onLogicFail(int statusCode, String code, String rawJsonResponse,
                        String msg) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                        String errorResponse) {
                }
            });
            refreshBindInfo();
        }
    }

    @Subscribe
    public void onLoginOut(LogoutEvent event) {
        if (event != null) {
            discoverFragment.refreshView(false);
            refreshHeader();
            menuViewHolder.workCount.setText("0");
            menuViewHolder.followCount.setText("0");
            menuViewHolder.fanCount.setText("0");
            loginAsVisitor();
            AccessTokenKeeper.clear(this);
            QQAccessTokenKeeper.clear(this);
            if (slidingMenu.isMenuShowing()) {
                toggleMenu();
            }
        }
    }

    @Subscribe
    public void onProfileChange(ProfileChangedEvent event) {
        Log.d("applog", "profile is changed");
        refreshHeader();
        discoverFragment.refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header's upload indicator each time the activity returns to the
        // foreground.
        header.updateUploadStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Fetches the user's linked third-party accounts and stores the token, open id, expiry and
     * nickname for "qq" and "sina" entries; other platforms are ignored.
     */
    public void refreshBindInfo() {
        HttpApi.getUserBindOpenList(this,
                new ListJsonHttpResponseHandler<BindOpenVo>(BindOpenVo.class) {

                    @Override
                    public void onLogicSuccess(String rawJson, List<BindOpenVo> content) {
                        Log.d("applog", "bind infos:" + content.toString());
                        for (BindOpenVo vo : content) {
                            if (vo.getPlatform().equals("qq")) {
                                // The QQ keeper takes the token before the open id, while the Sina
                                // keeper below takes the open id first.
                                QQAccessTokenKeeper.keepAccessToken(MainActivity.this, vo.getToken(), vo.getOpenId(),
                                        vo.getExpiresIn());
                                QQAccessTokenKeeper.bindUsername(MainActivity.this, vo.getNickname());
                            }
                            if (vo.getPlatform().equals("sina")) {
                                AccessTokenKeeper.writeAccessToken(MainActivity.this, vo.getOpenId(), vo.getToken(),
                                        vo.getExpiresIn());
                                AccessTokenKeeper.bindUsername(MainActivity.this, vo.getNickname());
                            }
                        }
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse,
                            String msg) {
                        Log.e("applog", "获取第三方绑定信息失败:" + rawJsonResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                            String errorResponse) {
                        Log.e("applog", "获取第三方绑定信息失败:" + errorResponse);
                    }
                });
    }

    @Override
    public void toggleMenu() {
        slidingMenu.toggle();
    }

    @Subscribe
    public void updateUserInfo(CountUpdateEvent event) {
        final MetaSpUtil metaSp = MetaSpUtil.getInstance();
        if (metaSp.getLoginStatus(this)) {
            if (event.getIncre() == 0) {
                HttpApi.getUserInfo(this, MetaSpUtil.getInstance().getUid(this),
                        new ObjectJsonHttpResponseHandler<UserPageVo>(UserPageVo.class) {

                            @Override
                            public void onLogicSuccess(String rawJson, UserPageVo userPageVo) {
                                menuViewHolder.workCount.setText(String.valueOf(userPageVo.getWorkCount()));
                                menuViewHolder.followCount.setText(String.valueOf(userPageVo.getFollowCount()));
                                menuViewHolder.fanCount.setText(String.valueOf(userPageVo.getFansCount()));
                                metaSp.setCity(MainActivity.this, userPageVo.getCity());
                                metaSp.setProvince(MainActivity.this, userPageVo.getProvince());
                                metaSp.setIntro(MainActivity.this, userPageVo.getIntro());
                                metaSp.setGender(MainActivity.this, userPageVo.getGender());
                                metaSp.setRank(MainActivity.this, userPageVo.getRank());
                                metaSp.setDoetyRank(MainActivity.this,
                                        userPageVo.getDoteyRank());
                            }

                            @Override
                            public void onLogicFail(int statusCode, String code, String rawJsonResponse,
                                    String msg) {
                                Log.d("applog", "rawJsonRes:" + rawJsonResponse);
                                AppUtil.showToast(MainActivity.this, "请求用户信息失败");
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    Throwable throwable, String errorResponse) {
                                Log.d("applog", "statusCode:" + statusCode + ":throwable:"
                                        + throwable.getMessage());
                                AppUtil.showToast(MainActivity.this, "请求用户信息失败");
                            }
                        });
            } else {
                // Adds the increment to the number currently shown, so the text must be an integer
                // string; for example "5" with an increment of -1 becomes "4".
                if (event.getType() == 1) {
                    String work_strnum = menuViewHolder.workCount.getText().toString();
                    menuViewHolder.workCount.setText("" + (Integer.parseInt(work_strnum) + event
                            .getIncre()));
                } else if (event.getType() == 2) {
                    String follow_strnum = menuViewHolder.followCount.getText().toString();
                    menuViewHolder.followCount.setText(""
                            + (Integer.parseInt(follow_strnum) + event
                            .getIncre()));
                } else if (event.getType() == 3) {
                    String fan_strnum = menuViewHolder.fanCount.getText().toString();
                    menuViewHolder.fanCount.setText("" + (Integer.parseInt(fan_strnum) + event
                            .getIncre()));
                }
            }
        }
    }

    /**
     * Holds the sliding menu's views, injected from the view passed in, which is the SlidingMenu
     * whose menu layout is already set.
     */
    static class MenuViewHolder {
        @InjectView(R.id.avatar)
        ImageView avatar;
        @InjectView(R.id.nickname)
        TextView nickname;
        @InjectView(R.id.msg_box)
        LinearLayout msgBox;
        @InjectView(R.id.follow_nav)
        LinearLayout followNav;
        @InjectView(R.id.fans_nav)
        LinearLayout fansNav;
        @InjectView(R.id.works_nav)
        LinearLayout workNav;
        @InjectView(R.id.live_tip)
        LinearLayout liveTip;
        @InjectView(R.id.invite_friend)
        LinearLayout inviteFriend;
        @InjectView(R.id.info_edit)
        ImageView infoEdit;
        @InjectView(R.id.favor_nav)
        LinearLayout favorNav;
        @InjectView(R.id.setting)
        LinearLayout setting;
        @InjectView(R.id.help_nav)
        LinearLayout helpNav;
        @InjectView(R.id.vip_nav)
        TextView vipNav;
        @InjectView(R.id.asset_nav)
        LinearLayout assetNav;
        @InjectView(R.id.history_box)
        LinearLayout historyBox;
        @InjectView(R.id.follow_count)
        TextView followCount;
        @InjectView(R.id.fan_count)
        TextView fanCount;
        @InjectView(R.id.work_count)
        TextView workCount;
        @InjectView(R.id.level_container)
        ImageView vip;
        @InjectView(R.id.dotey_level)
        ImageView doteyLevel;
        @InjectView(R.id.fan_level)
        ImageView fanLevel;

        public MenuViewHolder(MainActivity activity, View parent) {
            ButterKnife.inject(this, parent);
        }
    }

}
