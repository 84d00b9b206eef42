/*
 * Draws a header bar with the login state (avatar, name, badge and unread-message dot), a
 * server-fetched banner, a record/upload button with a popup menu, and a stack of notices about
 * published works and paused uploads. Each instance registers on the shared Otto bus when it is
 * constructed and then reacts to login, logout, profile, push and notice events until unregisteBus
 * is called. onFinishInflate looks up the views, builds the record popup, requests the banner and
 * seeds the notices. Every notice change edits the shared messages list and then calls
 * refreshNotices, which rebuilds the notice container from that list. Clicks that need a logged-in
 * user go through IntentUtil.checkToGoToLogin with static callback classes that hold a reference
 * back to this layout, and the context is cast to Activity, so the layout must be inflated with an
 * Activity context.
 */
package tv.cylenor.x.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.activities.AudioRecordActivity;
import tv.cylenor.x.activities.MsgActivity;
import tv.cylenor.x.activities.UploadingActivity;
import tv.cylenor.x.activities.VideoCaptureActivity;
import tv.cylenor.x.activities.VideoRecordActivity;
import tv.cylenor.x.activities.WebLoadActivity;
import tv.cylenor.x.activities.WorksActivity;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.dao.UploadDao;
import tv.cylenor.x.dao.model.UploadItem;
import tv.cylenor.x.data.BannerInfo;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.data.WorkMessage;
import tv.cylenor.x.events.LoginCallBackEvent;
import tv.cylenor.x.events.LogoutEvent;
import tv.cylenor.x.events.MsgPushEvent;
import tv.cylenor.x.events.NoticeDismissEvent;
import tv.cylenor.x.events.NoticeMessageEvent;
import tv.cylenor.x.events.NoticeUpload;
import tv.cylenor.x.events.ProfileChangedEvent;
import tv.cylenor.x.events.ShareEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.util.img.CircleTransform;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.popview.RecordChoosePopview;

public class CommonHeadLayout extends RelativeLayout implements View.OnClickListener {
    Bus bus = BusProvider.getBus();
    private ImageView msgDot;
    private ImageView avatarView;
    private ImageView doteyBadge;
    private TextView nameView;
    private ImageView recordButton;
    private ImageView loginIcon;
    private RelativeLayout loggedInLayout;
    ImageView bannerView;
    private RelativeLayout infoLayout;
    /**
     * True when UploadDao holds any item for the current uid. It picks the record or upload icon
     * and decides whether the popup shows the uploading entry.
     */
    private boolean hasUploadItems;
    /**
     * Built in onFinishInflate and shown by VideoRecordLoginCallback; its position 0 handles video
     * and position 1 handles audio.
     */
    RecordChoosePopview recordPopup;
    private View popAnchor;
    /**
     * Used only as the starting value of selectedMode.
     */
    private static int defaultMode = 0;
    // the default mode starts recording; any other mode picks an existing file
    int selectedMode = defaultMode;
    /**
     * Notices currently on screen, shown in insertion order. Every add is preceded by removing
     * entries of the same type, so it normally holds one server work notice (type 1) and one
     * paused-upload notice (type 2).
     */
    List<WorkMessage> messages = new LinkedList<WorkMessage>();
    private RelativeLayout noticeContainer;
    Context context;
    /**
     * First entry of the banner response. It stays null until a successful response arrives, and
     * until then a banner click does nothing.
     */
    BannerInfo banner;
    /**
     * Comma-joined notice ids from the latest work-notice response, sent back to the server when a
     * type 1 notice is acted on or dismissed.
     */
    String noticeIds;
    /**
     * Replaced on every record-button click; dismissPopup closes whichever instance is current.
     */
    private PopupWindow popupWindow;

    /**
     * Registration happens here, before onFinishInflate assigns the view fields that the
     * subscriber methods touch.
     */
    public CommonHeadLayout(Context context) {
        super(context);
        this.context=context;
        bus.register(this);
    }

    public CommonHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        bus.register(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts the notice list empty, so the notices are built only from the calls below and the
        // later events.
        messages.clear();
        avatarView = (ImageView) findViewById(R.id.userAvatar);
        doteyBadge = (ImageView) findViewById(R.id.userDotey);
        recordButton = (ImageView) findViewById(R.id.videoRecord);
        loginIcon = (ImageView) findViewById(R.id.loginInIcon);
        nameView = (TextView) findViewById(R.id.userName);
        msgDot = (ImageView) findViewById(R.id.msgDot);
        bannerView = (ImageView) findViewById(R.id.loginUpBanner);
        avatarView.setOnClickListener(this);
        loginIcon.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        popAnchor = findViewById(R.id.popAnchor);
        loggedInLayout = (RelativeLayout) findViewById(R.id.loggedInLayout);
        infoLayout = (RelativeLayout) findViewById(R.id.nameTag);
        noticeContainer = (RelativeLayout) findViewById(R.id.noticeContainer);
        // 获取当前userID
        List<UploadItem> uploadItems = UploadDao.getAll(MetaSpUtil.getInstance().getUid(context));
        // Same check as updateUploadStatus: an empty upload list shows the record icon, otherwise
        // the upload icon.
        if (uploadItems.isEmpty()) {
            recordButton.setImageResource(R.drawable.head_record_btn);
            hasUploadItems = false;
        } else {
            recordButton.setImageResource(R.drawable.head_upload_btn);
            hasUploadItems = true;
        }
        // The listener reads selectedMode when an item is chosen. Mode 0 launches an in-app
        // recorder; any other mode opens a system picker whose result returns to the host
        // Activity.
        recordPopup = new RecordChoosePopview((Activity) context, popAnchor,
                new RecordChoosePopview.RecordSelectListener() {

                    @Override
                    public void select(int position) {
                        switch (position) {
                        case 0:
                            recordPopup.dismiss();
                            if (selectedMode == 0) {
                                // Platforms older than API 14 use VideoCaptureActivity; newer ones
                                // use VideoRecordActivity.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                    context.startActivity(new Intent(context,
                                            VideoCaptureActivity.class));
                                } else {
                                    context.startActivity(new Intent(context,
                                            VideoRecordActivity.class));
                                }
                            } else {
                                Intent videoIntent = new Intent();
                                videoIntent.setAction(Intent.ACTION_GET_CONTENT);
                                videoIntent.setType("video/*");
                                // Tries ACTION_GET_CONTENT first and falls back to
                                // ACTION_OPEN_DOCUMENT when no activity resolves it. The pick
                                // returns with request code 6, which the host's onActivityResult
                                // must handle.
                                if (videoIntent.resolveActivity(context
                                        .getPackageManager()) != null) {
                                    ((Activity) context).startActivityForResult(
                                            videoIntent, 6);
                                } else {
                                    videoIntent = new Intent(
                                            Intent.ACTION_OPEN_DOCUMENT);
                                    videoIntent
                                            .addCategory(Intent.CATEGORY_OPENABLE);
                                    videoIntent.setType("video/*");
                                    ((Activity) context).startActivityForResult(
                                            videoIntent, 6);
                                }
                            }
                            break;
                        case 1:
                            recordPopup.dismiss();
                            if (selectedMode == 0) {
                                Intent audioIntent = new Intent(context,
                                        AudioRecordActivity.class);
                                context.startActivity(audioIntent);
                            } else {
                                Intent audioIntent = new Intent();
                                audioIntent.setAction(Intent.ACTION_GET_CONTENT);
                                audioIntent.setType("audio/*");
                                // Same picker fallback as the video branch, but the result returns
                                // with request code 7, so the host can tell audio picks from video
                                // picks.
                                if (audioIntent.resolveActivity(context
                                        .getPackageManager()) != null) {
                                    ((Activity) context).startActivityForResult(
                                            audioIntent, 7);
                                } else {
                                    audioIntent = new Intent(
                                            Intent.ACTION_OPEN_DOCUMENT);
                                    audioIntent
                                            .addCategory(Intent.CATEGORY_OPENABLE);
                                    audioIntent.setType("audio/*");
                                    ((Activity) context).startActivityForResult(
                                            audioIntent, 7);
                                }
                            }
                            break;
                        }
                    }
                });
        // Asynchronous; the handler writes into banner and bannerView of this layout when the
        // response arrives.
        HttpApi.getActivitiesList(context, new BannerResponseHandler(this,
                BannerInfo.class));
        // Adds the paused-upload notice and, at its end, requests the server work notices.
        refreshPausedUpload();
    }

    /**
     * Static nested handler that reaches the layout through an explicit reference. It uses only
     * the first banner, and an empty list, a logic failure or a transport failure all hide the
     * banner view.
     */
    private static class BannerResponseHandler extends
            ListJsonHttpResponseHandler<BannerInfo> {
        private CommonHeadLayout layout;

        public BannerResponseHandler(CommonHeadLayout layout,
                Class<BannerInfo> className) {
            super(className);
            this.layout = layout;
        }

        @Override
        public void onLogicSuccess(String rawJsonResponse, List<BannerInfo> list) {
            if (list == null || list.isEmpty()) {
                layout.bannerView.setVisibility(View.GONE);
            } else {
                // The stored banner is what the banner click passes to WebLoadActivity.
                layout.banner = list.get(0);
                layout.bannerView.setVisibility(View.VISIBLE);
                Picasso.with(layout.context).load(list.get(0).getImage())
                        .into(layout.bannerView);
            }
        }

        @Override
        public void onLogicFail(int statusCode, String code, String rawJsonResponse,
                String msg) {
            layout.bannerView.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                Throwable throwable, String response) {
            layout.bannerView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onReceivePush(MsgPushEvent event) {
        // Shows the dot exactly when the pushed event reports a message, so a later event without
        // a message hides it again.
        if (event.isHasMsg()) {
            msgDot.setVisibility(View.VISIBLE);
        } else {
            msgDot.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onLoginOut(LogoutEvent event) {
        // setData reads the login status stored in MetaSpUtil when the event arrives. Clearing the
        // list and then refreshing hides the whole notice container.
        if (event != null) {
            setData();
            messages.clear();
            refreshNotices();
        }
    }

    @Subscribe
    public void onLoginCallBack(LoginCallBackEvent event) {
        // Events with any type other than 1 are ignored.
        if (event != null && event.getType() == 1) {
            setData();
            refreshPausedUpload();
        }
    }

    private void refreshPausedUpload() {
        // When logged out it returns at once, leaving messages untouched and skipping the
        // work-notice request at the end.
        if (!MetaSpUtil.getInstance().getLoginStatus(context)) {
            return;
        }
        // Clears type 1 notices as well; loadWorkNotices below fetches them again.
        messages.clear();
        // Only the first paused item supplies the notice's cover and work id, however many items
        // are paused.
        List<UploadItem> items = UploadDao.getPausedItem(MetaSpUtil
                .getInstance().getUid(context));
        if (null != items && !items.isEmpty()) {
            WorkMessage message = new WorkMessage();
            message.setType(2);
            message.setCover(items.get(0).getCover());
            message.setWorkId(items.get(0).getWorkId());
            // 移除之前的同类消息
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getType() == message.getType()) {
                    messages.remove(i);
                }
            }
            messages.add(message);
            refreshNotices();
            // The paused notice is saved as JSON in the upload-fail tag. When nothing is paused,
            // the tag is set to an empty string instead.
            MetaSpUtil.getInstance().setUploadFailTag(context,
                    JSON.toJSONString(message));
        } else {
            MetaSpUtil.getInstance().setUploadFailTag(context, "");
        }
        loadWorkNotices();
    }

    @Subscribe
    public void onProfileChange(ProfileChangedEvent event) {
        setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The avatar and the login icon share one path: a login check, then MessageLoginCallback
        // once a user is logged in.
        case R.id.userAvatar:
        case R.id.loginInIcon:
            IntentUtil.checkToGoToLogin((Activity) context,
                    new MessageLoginCallback(this));
            break;
        case R.id.videoRecord:
            // A new popup is inflated on every click; 120 dp wide, focusable and with a background
            // drawable set.
            popupWindow = null;
            View view = LayoutInflater.from(context).inflate(
                    R.layout.commonhead_record_selector, null);
            popupWindow = new PopupWindow(view, AppUtil.dipToPx(context, 120),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            TextView takeVideoButton = (TextView) view
                    .findViewById(R.id.headpop_video_record);
            TextView chooseVideoButton = (TextView) view
                    .findViewById(R.id.headpop_video_upload);
            TextView uploadingButton = (TextView) view
                    .findViewById(R.id.headpop_video_uploading);
            // The uploading entry appears only when hasUploadItems was true at the last upload
            // check.
            uploadingButton.setVisibility(hasUploadItems ? View.VISIBLE
                    : View.GONE);
            // The three popup entries send their clicks back to this same method, where the
            // headpop cases handle them.
            takeVideoButton.setOnClickListener(this);
            chooseVideoButton.setOnClickListener(this);
            uploadingButton.setOnClickListener(this);
            if (!popupWindow.isShowing()) {
                int[] location = new int[2];
                recordButton.getLocationOnScreen(location);
                // x = button left + button width − popup width, which lines the popup's right edge
                // up with the button's right edge; y is the button's bottom. Example: a button at
                // x 900 and 100 px wide with a 360 px popup gives x = 900 − 360 + 100 = 640, so
                // the popup's right edge lands at 1000.
                popupWindow.showAtLocation(recordButton, Gravity.NO_GRAVITY,
                        (location[0] - popupWindow.getWidth() + recordButton
                                .getWidth()), (location[1] + recordButton
                                .getHeight()));
            }
            break;
        case R.id.loginUpBanner:
            // With no banner loaded yet, the click is ignored.
            if (banner != null) {
                Intent webIntent = new Intent(context, WebLoadActivity.class);
                webIntent.putExtra("webInfo_tag", banner);
                context.startActivity(webIntent);
            }
            break;
        case R.id.headpop_video_record:
            // The popup is closed before the login check, so it is gone even if the login screen
            // opens instead.
            dismissPopup();
            IntentUtil.checkToGoToLogin((Activity) context,
                    new VideoRecordLoginCallback(this));
            break;
        case R.id.headpop_video_upload:
            dismissPopup();
            IntentUtil.checkToGoToLogin((Activity) context,
                    new VideoUploadLoginCallback(this));
            break;
        case R.id.headpop_video_uploading:
            // Opening the upload list needs no login check, unlike the other popup entries.
            dismissPopup();
            StatistiesManager.getStatistiesManager().statisticsEvent(context,
                    "uploading_post");
            Intent uploadingIntent = new Intent(context, UploadingActivity.class);
            context.startActivity(uploadingIntent);
            break;
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Runs after the login check passes. It opens MsgActivity and cancels the notification with id
     * 0 only when getMsgClick is true, and it toggles the menu whenever the context implements
     * MenuToggle.
     */
    private static class MessageLoginCallback implements IntentUtil.OnLoginedCallback {
        private CommonHeadLayout layout;

        MessageLoginCallback(CommonHeadLayout layout) {
            super();
            this.layout = layout;
        }

        @Override
        public void onAlreadyLogin() {
            if (MetaSpUtil.getInstance().getMsgClick(layout.context)) {
                // 清空通知栏
                Intent intent = new Intent(layout.context, MsgActivity.class);
                layout.context.startActivity(intent);
                NotificationManager manager = (NotificationManager) layout.context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(0);
            }
            if (layout.context instanceof MenuToggle) {
                ((MenuToggle) layout.context).toggleMenu();
            }
        }
    }

    /**
     * Logs the statistics event and then shows the record-choice popup.
     */
    private static class VideoRecordLoginCallback implements IntentUtil.OnLoginedCallback {
        private CommonHeadLayout layout;

        VideoRecordLoginCallback(CommonHeadLayout layout) {
            super();
            this.layout = layout;
        }

        @Override
        public void onAlreadyLogin() {
            StatistiesManager.getStatistiesManager().statisticsEvent(
                    layout.context, "video_record");
            // The record-choice popup: video (the recorder by API level) or audio.
            layout.selectedMode = 0;
            // Setting mode 0 before showing the popup makes either choice in it start a recorder
            // rather than a picker.
            layout.recordPopup.show();
        }
    }

    /**
     * Checks the opposite order from the popup's pick path: ACTION_OPEN_DOCUMENT first, then
     * ACTION_GET_CONTENT when that does not resolve. Both use request code 6, the same code as a
     * video pick from the popup.
     */
    private static class VideoUploadLoginCallback implements IntentUtil.OnLoginedCallback {
        private CommonHeadLayout layout;

        VideoUploadLoginCallback(CommonHeadLayout layout) {
            super();
            this.layout = layout;
        }

        @Override
        public void onAlreadyLogin() {
            Intent videoIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            videoIntent.addCategory(Intent.CATEGORY_OPENABLE);
            videoIntent.setType("video/*");
            StatistiesManager.getStatistiesManager().statisticsEvent(
                    layout.context, "upload_post");
            if (videoIntent.resolveActivity(layout.context
                    .getPackageManager()) != null) {
                ((Activity) layout.context).startActivityForResult(videoIntent,
                        6);
            } else {
                videoIntent = new Intent();
                videoIntent.setAction(Intent.ACTION_GET_CONTENT);
                videoIntent.setType("video/*");
                ((Activity) layout.context).startActivityForResult(videoIntent,
                        6);
            }
        }
    }

    @Subscribe
    public void dealUploadWorkNotice(NoticeUpload event) {
        // The event's message replaces any notice of the same type and goes to the end of the
        // list, so it is shown last.
        if (event != null) {
            // 先将同类型提示信息移除
            WorkMessage message = event.getWorkMessage();
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getType() == message.getType()) {
                    messages.remove(i);
                }
            }
            messages.add(message);
            refreshNotices();
        }
    }

    @Subscribe
    public void dealWorkNotice(NoticeMessageEvent event) {
        // Asks the server again; the response handler replaces the type 1 notice.
        loadWorkNotices();
    }

    @Subscribe
    public void disMissWorkNotice(NoticeDismissEvent event) {
        // Only a dismiss event of type 1 removes anything, but refreshNotices still runs for every
        // event, including a null one.
        if (event != null && event.getType() == 1) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getType() == 1) {
                    messages.remove(i);
                }
            }
        }
        refreshNotices();
    }

    /**
     * Rebuilds all notice views from messages. The container stays INVISIBLE while its children
     * are replaced, and the fade animation's end listener makes it VISIBLE. An empty list hides
     * the container without removing its old children.
     */
    final void refreshNotices() {
        if (messages == null || messages.isEmpty()) {
            noticeContainer.setVisibility(View.GONE);
        } else {
            // Dropping the old children keeps repeated refreshes from stacking duplicate notices.
            noticeContainer.removeAllViews();
            noticeContainer.setVisibility(View.INVISIBLE);
            for (int i = 0; i < messages.size(); i++) {
                View notice = LayoutInflater.from(context).inflate(
                        R.layout.commonhead_notice_item, null);
                ImageView cover = (ImageView) notice
                        .findViewById(R.id.notice_icon);
                TextView title = (TextView) notice
                        .findViewById(R.id.notice_title);
                TextView action = (TextView) notice
                        .findViewById(R.id.notice_action);
                ImageView dismiss = (ImageView) notice
                        .findViewById(R.id.notice_dismiss);
                final WorkMessage message = messages.get(i);
                Picasso.with(context).load(message.getCover()).into(cover);
                // The text depends on type and status. A type 1 notice with a status other than 1
                // or 2 keeps the item layout's default text.
                if (message.getType() == 1) {
                    if (message.getStatus() == 1) {
                        title.setText("作品发布成功");
                        action.setText("分享给好友");
                    } else if (message.getStatus() == 2) {
                        title.setText("发布失败，审核未通过");
                        action.setText("查看详情");
                    }
                } else if (message.getType() == 2) {
                    title.setText("上传已暂停");
                    action.setText("查看详情");
                }
                // Index at build time. Every change to messages is followed by refreshNotices,
                // which rebuilds these listeners with new indexes.
                final int position = i;
                action.setOnClickListener(new NoticeActionListener(this,
                        message, position));
                dismiss.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 移除
                        if (position < messages.size()) {
                            messages.remove(position);
                        }
                        refreshNotices();
                        // Dismissing a type 1 notice reports noticeIds to the server, and only
                        // when ids are present. Dismissing a type 2 notice clears the upload-fail
                        // tag.
                        if (message.getType() == 1) {
                            if (!TextUtils.isEmpty(noticeIds)
                                    && message.getType() == 1) {
                                HttpApi.updateWorkNewNoticeFlag(context,
                                        noticeIds, new NoticeFlagUpdateHandler(
                                                CommonHeadLayout.this));
                            }
                        } else if (message.getType() == 2) {
                            // 清空
                            MetaSpUtil.getInstance()
                                    .setUploadFailTag(context, "");
                        }
                    }
                });
                // An empty click listener still makes the notice clickable, so taps on its body
                // are consumed and do not reach the views behind it.
                notice.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                noticeContainer.addView(notice, params);
                RelativeLayout layout = noticeContainer;
                // Started on the container once per notice; the listener attached makes the
                // container visible when the animation ends.
                Animation anim = AnimationUtils.loadAnimation(context,
                        R.anim.abs_fade_out);
                layout.startAnimation(anim);
                anim.setAnimationListener(new AnimationShowListener(layout));
            }
        }
    }

    /**
     * The action button. For type 1 it reports noticeIds, then either posts a ShareEvent with 2
     * (status 1) or opens WorksActivity with parameterFs_index 2 (status 2). For type 2 it clears
     * the upload-fail tag and opens UploadingActivity. In every case it then removes its own entry
     * and rebuilds the notices.
     */
    private static class NoticeActionListener implements OnClickListener {
        private CommonHeadLayout layout;
        private WorkMessage message;
        private int position;

        NoticeActionListener(CommonHeadLayout layout, WorkMessage message,
                int position) {
            super();
            this.layout = layout;
            this.message = message;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (message.getType() == 1) {
                if (!TextUtils.isEmpty(layout.noticeIds)
                        && message.getType() == 1) {
                    HttpApi.updateWorkNewNoticeFlag(layout.context,
                            layout.noticeIds, new NoticeFlagUpdateHandler(
                                    layout));
                }
                if (message.getStatus() == 1) {
                    // 分享
                    layout.bus.post(new ShareEvent(message, 2));
                } else if (message.getStatus() == 2) {
                    // 跳转 查看详情
                    Intent worksIntent = new Intent(layout.context,
                            WorksActivity.class);
                    worksIntent.putExtra("parameterFs_index", 2);
                    layout.context.startActivity(worksIntent);
                }
            } else if (message.getType() == 2) {
                // 跳转 上传页面 清空标志
                MetaSpUtil.getInstance().setUploadFailTag(layout.context, "");
                Intent uploadIntent = new Intent(layout.context,
                        UploadingActivity.class);
                layout.context.startActivity(uploadIntent);
            }
            // Only checks that the list is non-empty before removing the entry at the stored
            // position.
            if (layout.messages != null && !layout.messages.isEmpty()) {
                layout.messages.remove(position);
            }
            layout.refreshNotices();
        }
    }

    private static class AnimationShowListener implements Animation.AnimationListener {
        private RelativeLayout target;

        AnimationShowListener(RelativeLayout target) {
            super();
            this.target = target;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        /**
         * The container stays INVISIBLE from the rebuild in refreshNotices until this runs.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            target.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asynchronous. Only WorkNoticeResponseHandler's success path changes messages; failures leave
     * the current notices in place.
     */
    private void loadWorkNotices() {
        HttpApi.getWorkNewNotices(context, new WorkNoticeResponseHandler(this,
                WorkMessage.class));
    }

    private static class WorkNoticeResponseHandler extends
            ListJsonHttpResponseHandler<WorkMessage> {
        private CommonHeadLayout layout;

        WorkNoticeResponseHandler(CommonHeadLayout layout,
                Class<WorkMessage> clz) {
            super(clz);
            this.layout = layout;
        }

        /**
         * Only the first returned message is shown, tagged as type 1 after any previous type 1
         * notice is removed. The ids of every returned message are kept for the flag update.
         */
        @Override
        public void onLogicSuccess(String rawJsonResponse, List<WorkMessage> list) {
            if (list != null && !list.isEmpty()) {
                WorkMessage message = list.get(0);
                message.setType(1);
                // 先移除之前的同类消息
                for (int i = 0; i < layout.messages.size(); i++) {
                    if (layout.messages.get(i).getType() == message.getType()) {
                        layout.messages.remove(i);
                    }
                }
                layout.messages.add(message);
                layout.refreshNotices();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    WorkMessage workMsg = list.get(i);
                    sb.append(workMsg.getNoticeId()).append(",");
                }
                // The joined string has a trailing comma, which the substring removes. Example:
                // ids 11 and 12 build "11,12," and become "11,12". The list is non-empty here, so
                // the string always has at least one character to cut.
                layout.noticeIds = sb.toString().substring(0,
                        sb.toString().length() - 1);
            }
        }

        @Override
        public void onLogicFail(int statusCode, String code, String rawJsonResponse,
                String msg) {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                Throwable throwable, String response) {
        }

    }

    /**
     * Redraws the user area from the login status and user info stored in MetaSpUtil. Within this
     * class it runs on logout, on a type 1 login callback and on profile changes; it is public so
     * the owner can call it too.
     */
    public void setData() {
        if (MetaSpUtil.getInstance().getLoginStatus(context)) {
            UserVo userinfo = MetaSpUtil.getInstance().getUserInfo(context);
            infoLayout.setVisibility(View.VISIBLE);
            loginIcon.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            Log.d("userinfo===name", "" + userinfo.getAvatar());
            nameView.setText("" + userinfo.getNickname());
            // An empty avatar URL falls back to the bundled default drawable; both are cropped to
            // a circle.
            if (TextUtils.isEmpty(userinfo.getAvatar())) {
                Picasso.with(context).load(R.drawable.maker_default)
                        .transform(new CircleTransform()).into(avatarView);
            } else {
                Picasso.with(context).load(userinfo.getAvatar())
                        .transform(new CircleTransform()).into(avatarView);
            }
            // The badge is hidden only when getIsDotey returns 0; any other value shows it.
            doteyBadge
                    .setVisibility(userinfo.getIsDotey() == 0 ? View.GONE
                            : View.VISIBLE);
            // Uses the same stored getMsgClick flag that MessageLoginCallback checks before
            // opening MsgActivity.
            boolean isUnread = MetaSpUtil.getInstance().getMsgClick(context);
            if (isUnread) {
                msgDot.setVisibility(View.VISIBLE);
            } else {
                msgDot.setVisibility(View.GONE);
            }
        } else {
            Picasso.with(context).load(R.drawable.maker_default)
                    .transform(new CircleTransform()).into(avatarView);
            loggedInLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            loginIcon.setVisibility(View.VISIBLE);
            nameView.setText("请登录");
            msgDot.setVisibility(View.GONE);
            doteyBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of the constructors' registration; until it is called, the bus keeps a reference
     * to this view and delivers events to it.
     */
    public void unregisteBus() {
        bus.unregister(this);
    }

    /**
     * Same check as in onFinishInflate. Call it after the upload list changes so the icon and the
     * popup's uploading entry match the stored items.
     */
    public void updateUploadStatus() {
        List<UploadItem> uploadItems = UploadDao.getAll(MetaSpUtil
                .getInstance().getUid(context));
        if (uploadItems.isEmpty()) {
            recordButton.setImageResource(R.drawable.head_record_btn);
            hasUploadItems = false;
        } else {
            recordButton.setImageResource(R.drawable.head_upload_btn);
            hasUploadItems = true;
        }
    }

    /**
     * The layout argument is not stored. Success only logs, and failures are ignored.
     */
    private static class NoticeFlagUpdateHandler extends TextHttpResponseHandler {

        NoticeFlagUpdateHandler(CommonHeadLayout layout) {
            super();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                String responseBody, Throwable error) {

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                String responseBody) {
            Log.d("=====", "======onSuccess=====");
        }
    }

    /**
     * Implemented by a host activity that wants MessageLoginCallback to toggle its menu after the
     * login check.
     */
    public interface MenuToggle {

        void toggleMenu();
    }
}
