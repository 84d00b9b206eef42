/*
 * Shows a full-screen popup of share targets and sends each tap to a WeChat, QQ, Qzone, Sina
 * Weibo, Tencent Weibo or system-chooser flow, built from the ShareVo set before the tap. The
 * constructor inflates the layout, binds its views, creates the WeChat and Tencent SDK clients and
 * routes every target view's clicks to onClick. onClick picks a flow by view ID. Downloads and SDK
 * sends run on new threads, while follow-up editor popups are built in login or auth callbacks.
 * The QQ, Qzone and Weibo flows report success, failure or cancel to the OnShareListener with an
 * integer platform code; WeChat and the chooser report nothing. State such as shareVo,
 * shareParams, imageFile and shareToTimeline lives in fields that those threads and callbacks read
 * when they run.
 */
package tv.cylenor.x.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import tv.cylenor.x.R;
import tv.cylenor.x.data.ShareVo;
import tv.cylenor.x.share.social.AccessTokenKeeper;
import tv.cylenor.x.share.social.QQAccessTokenKeeper;
import tv.cylenor.x.share.social.weibo.RequestListener;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

/**
 * 分享的pop框
 * 分享到 - 微信[会话、朋友圈] - QQ[好友、QQ空间] - 微博[新浪微博、腾讯微博] - 其他
 */
public class SharePopview implements View.OnClickListener, IConstants {

    /**
     * Full-screen, focusable window holding the inflated share layout. show and dismiss both check
     * isShowing, so repeated calls do nothing extra.
     */
    private PopupWindow popupWindow;

    /**
     * Follow-up editors for Weibo text. Each is created only inside an auth or login callback that
     * finds shareVo non-null.
     */
    ShareToWeiboPopview shareToWeiboPopview;
    ShareToQQzonePopview shareToQzonePopview;

    // 微信分享到朋友圈 or 对话 的标志
    boolean shareToTimeline;

    /**
     * These eight views are filled by SharePopview$$ViewInjector.inject when the constructor calls
     * ButterKnife.inject.
     */
    LinearLayout moreView;

    LinearLayout shareToTencentWeiboView;

    LinearLayout shareToQzoneView;

    LinearLayout friendsCircleView;

    LinearLayout shareToWechatView;

    LinearLayout shareToQQView;

    LinearLayout shareToWeiboView;

    RelativeLayout cancelView;

    /**
     * Target of saveShareImage, which opens it directly, so each image-using case in onClick
     * assigns it first.
     */
    private File imageFile = null;

    /**
     * Same directory that the onClick cases write weiboShare.jpg into; the constructor creates it
     * so that opening that file doesn't fail on a missing parent.
     */
    private File tmpDir = new File(Environment.getExternalStorageDirectory()
            + "/cylenor/tmp/");

    /**
     * Created and registered once in the constructor, with the app ID read through
     * AppUtil.getMetaValue under wx_api_key; shareToWxWebpage sends through it.
     */
    IWXAPI wxApi;

    private WeiboAuth weiboAuth;

    /**
     * Replaced on every Sina Weibo tap and exposed through getmSsoHandler.
     */
    private SsoHandler ssoHandler;

    /**
     * 分享的数据 点击分享按钮前需赋值
     */
    ShareVo shareVo;

    /**
     * Supplies the window for show and for the Weibo editor popups built in callbacks.
     */
    View anchorView;

    Activity activity;

    /**
     * Dereferenced without a null check in each result callback, so it must not be null.
     */
    OnShareListener shareListener;

    Tencent tencent;

    /**
     * Built inside the Tencent Weibo submit callback from a fresh QQToken and then used by the
     * thread that sends the text.
     */
    Weibo weibo;

    /**
     * Order matters: the views must be injected before listeners are attached, and the SDK clients
     * must exist before any click can reach onClick.
     */
    public SharePopview(Activity aActivity, View aAnchorView,
                        OnShareListener aShareListener) {

        LayoutInflater layoutInflater = (LayoutInflater) aActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cView = layoutInflater.inflate(R.layout.chat_share_pop_window, null);

        shareListener = aShareListener;
        activity = aActivity;
        // Fills the eight view fields from cView; every setOnClickListener call below depends on
        // this having run.
        ButterKnife.inject(this, cView);

        String wxAppId = AppUtil.getMetaValue(aActivity, "wx_api_key");
        wxApi = WXAPIFactory.createWXAPI(aActivity, wxAppId, true);
        wxApi.registerApp(wxAppId);

        // Tencent client shared by loginToQQ, shareRunnable and the Qzone case; getmTencent and
        // setmTencent expose it.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                aActivity.getApplicationContext());

        // FILL_PARENT on both axes makes the popup cover the screen, and the final true makes it
        // focusable so that it receives key events such as back.
        popupWindow = new PopupWindow(cView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions, a PopupWindow needs a non-null background before outside
        // touches and back will dismiss it. The empty BitmapDrawable draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Returning false leaves every touch to the window's normal dispatch.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View aView, MotionEvent aEvent) {
                return false;
            }
        });
        anchorView = aAnchorView;

        // mkdirs returns false without throwing when the directory already exists or can't be
        // created, and the result is ignored.
        tmpDir.mkdirs();

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // From here on, taps on any of the eight views go to onClick, which dispatches on the
        // tapped view's ID.
        cancelView.setOnClickListener(this);
        shareToWechatView.setOnClickListener(this);
        friendsCircleView.setOnClickListener(this);
        shareToQQView.setOnClickListener(this);
        shareToWeiboView.setOnClickListener(this);
        shareToQzoneView.setOnClickListener(this);
        shareToTencentWeiboView.setOnClickListener(this);
        moreView.setOnClickListener(this);

    }

    /**
     * Writes the icon_share drawable to imageFile as a PNG; the quality of 100 has no effect
     * because PNG is lossless. Any IOException is printed and swallowed, so callers carry on
     * whether or not the file was written. The stream is closed in finally even after a failed
     * write.
     */
    private void saveShareImage() {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            Drawable draw = activity.getResources().getDrawable(
                    R.drawable.icon_share);
            Bitmap bitmap = ((BitmapDrawable) draw).getBitmap();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts a Tencent login. On success it saves the returned token and then, depending on
     * aShareOnLogin, either shows a Tencent Weibo text editor or sends a QQ share built in
     * shareParams. A login cancel or error only reaches BaseUiListener's defaults, which toast on
     * error and do nothing on cancel, so shareListener hears nothing in those cases.
     */
    private void loginToQQ(final boolean aShareOnLogin) {

        IUiListener listener = new BaseUiListener(this) {

            @Override
            protected final void onResult(Object aResponse) {

                try {
                    // The login response must carry access_token, openid and expires_in. A missing
                    // key throws JSONException, which is caught below, and then neither branch
                    // runs.
                    JSONObject obj = new JSONObject(aResponse.toString());
                    QQAccessTokenKeeper.keepAccessToken(activity, obj.getString("access_token"), obj.getString("openid"), obj.getString("expires_in"));
                    final String accessToken = obj.getString("access_token");
                    final String openId = obj.getString("openid");
                    final String expiresIn = obj.getString("expires_in");
                    // The Tencent Weibo tap passes true and the QQ tap passes false.
                    if (aShareOnLogin) {

                        // Building and showing the editor is posted to the UI thread, because
                        // Android views may only be touched there.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // 分享到腾讯微博
                                if (shareVo != null) {
                                    // The captured accessToken, openId and expiresIn feed the
                                    // token that is built when the user submits text.
                                    shareToQzonePopview = new ShareToQQzonePopview(activity, anchorView,
                                            new ShareToQQzonePopview.ShareCallback() {

                                                @Override
                                                public void onShare(final String aShareContent) {

                                                    QQAccessTokenKeeper.readAccessToken(activity);
                                                    // The token for the Weibo client is rebuilt on each
                                                    // submit from the values captured at login.
                                                    QQToken qqToken = new QQToken("YOUR_QQ_APP_ID");
                                                    qqToken.setAccessToken(accessToken, expiresIn);
                                                    qqToken.setOpenId(openId);
                                                    qqToken.setAuthSource(2);
                                                    weibo = new Weibo(activity, qqToken);
                                                    // sendText runs on a new thread, off the UI thread.
                                                    // Each of its outcomes posts the editor's dismiss
                                                    // back to the UI thread.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            weibo.sendText(aShareContent, new BaseUiListener(SharePopview.this) {

                                                                @Override
                                                                protected
                                                                final void onResult(Object aResponse) {
                                                                    AppUtil.showToast(activity, activity.getResources().getString(R.string.share_success));
                                                                    shareListener
                                                                            .onSuccessShare(4);
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            shareToQzonePopview.dismiss();
                                                                        }
                                                                    });

                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    shareListener
                                                                            .onCancelShare(4);
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            shareToQzonePopview.dismiss();
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onError(
                                                                        UiError aE) {
                                                                    // An error is logged and toasted with its code,
                                                                    // message and detail, reported as platform 4, and
                                                                    // the editor is dismissed, the same close-out as for
                                                                    // success and cancel.
                                                                    Log.e("myapp", activity.getString(R.string.about_update_check_fail) + " code:" + aE.errorCode
                                                                            + ", msg:"
                                                                            + aE.errorMessage
                                                                            + ", detail:"
                                                                            + aE.errorDetail
                                                                    );
                                                                    AppUtil.showToast(
                                                                            activity,
                                                                            activity.getString(R.string.about_update_check_fail)
                                                                                    + " code:"
                                                                                    + aE.errorCode
                                                                                    + ", msg:"
                                                                                    + aE.errorMessage
                                                                                    + ", detail:"
                                                                                    + aE.errorDetail
                                                                    );
                                                                    shareListener
                                                                            .onFailShare(4);
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            shareToQzonePopview.dismiss();
                                                                        }
                                                                    });

                                                                }
                                                            });

                                                        }
                                                    }).start();

                                                }

                                                @Override
                                                public void popDiss() {
                                                }
                                            }, shareVo
                                    );

                                }
                                // Closes the share grid before showing the Weibo editor, so only
                                // one popup is on screen.
                                dismiss();

                                shareToQzonePopview
                                        .setTitle("分享到腾讯微博");
                                shareToQzonePopview.show();

                            }

                        });

                    } else {
                        // QQ share bundle: either branch fills title, summary, imageUrl, targetUrl
                        // and site from shareVo, with site also carrying the link URL.
                        Bundle params = new Bundle();
                        if (TextUtils.isEmpty(shareVo.getUrl())) {
                            params.putString("title",
                                    shareVo.getTitle());
                            params.putString("summary",
                                    shareVo.getContent());
                            params.putString(
                                    "imageUrl",
                                    shareVo.getUrl());
                            params.putString("targetUrl",
                                    shareVo.getLinkUrl());
                            params.putString("site",
                                    shareVo.getLinkUrl()
                            );
                        } else {
                            params.putString("title",
                                    shareVo.getTitle());
                            params.putString(
                                    "imageUrl",
                                    shareVo.getUrl());
                            params.putString("summary",
                                    shareVo.getContent());
                            params.putString("targetUrl",
                                    shareVo.getLinkUrl());
                            params.putString("site",
                                    shareVo.getLinkUrl()
                            );
                        }
                        // appName is added in both branches from the app_name string.
                        params.putString("appName",
                                activity.getString(R.string.app_name)
                        );
                        // shareParams must be assigned before shareRunnable starts, because the
                        // runnable reads the field rather than receiving the bundle; a later QQ
                        // tap overwrites it.
                        shareParams = params;

                        new Thread(shareRunnable).start();
                    }

                } catch (JSONException aE) {
                    // A malformed response lands here: the stack trace is printed, and no toast or
                    // shareListener callback follows.
                    aE.printStackTrace();
                }
            }

        };

        // The scope string lists the Tencent permissions requested; the listener above handles the
        // outcome.
        tencent.login(activity, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,add_t,add_pic_t,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", listener);

    }

    /**
     * Builds a WeChat webpage message with a thumbnail and sends it. It may download the image
     * over the network, so onClick calls it on a new thread. It reads shareToTimeline, which
     * onClick sets just before starting that thread, to choose the scene.
     */
    private void shareToWxWebpage() {

        Bitmap bitmap = null;
        // Thumbnail source: a non-empty URL starting with http is downloaded; a non-empty URL with
        // any other prefix leaves bitmap null; an empty URL uses the icon_share resource. A failed
        // download is printed and also leaves bitmap null.
        if (!TextUtils.isEmpty(shareVo.getUrl())) {
            if (shareVo.getUrl().startsWith("http")) {
                InputStream in = null;
                try {
                    in = new URL(shareVo.getUrl()).openStream();
                    bitmap = BitmapFactory.decodeStream(in);

                } catch (IOException aE) {
                    aE.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException aE) {
                            aE.printStackTrace();
                        }
                    }
                }
            }
        } else {
            bitmap = BitmapFactory.decodeResource(
                    activity.getResources(), R.drawable.icon_share);
        }

        // The first encoding, at quality 100, gives the baseline size length that the loop
        // compares against.
        byte[] data = AppUtil.bmpToByteArray(bitmap, false, 100);
        int length = data.length;
        // Worked example: the default-format branch subtracts before encoding, so its retries run
        // at 50, 40, 30, 20, 10 and 0, and at 0 the loop stops even if data is still over 32768
        // bytes. If the 100 encoding is 40000 bytes and the 50 retry is also 40000, quality
        // returns to 60 and the PNG rounds encode at 60, 50 and so on, subtracting after each
        // encode.
        int quality = 60;
        boolean format = false;
        // 缩略图需压缩到 32KB 以内
        while (data.length > 32 * 1024 && quality > 0) {
            if (!format) {
                quality -= 10;
                data = AppUtil.bmpToByteArray(bitmap, false, quality);
            } else {
                data = AppUtil
                        .bmpToByteArray(bitmap, false, quality, Bitmap.CompressFormat.PNG);
                quality -= 10;
            }
            // If a JPEG retry comes out exactly the size of the quality-100 encoding, quality resets
            // to 60 and later rounds ask for PNG.
            if (!format && length == data.length) {
                quality = 60;
                format = true;
            }

        }

        // Both branches build a webpage message with the same title, description and thumbnail.
        // Only the link differs: shareVo's link URL when an image URL is set, otherwise the
        // share_home string.
        WXMediaMessage msg = null;
        SendMessageToWX.Req req = null;
        if (!TextUtils.isEmpty(shareVo.getUrl())) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareVo.getLinkUrl();
            msg = new WXMediaMessage(webpage);
            msg.title = shareVo.getTitle();
            msg.description = shareVo.getContent();
            msg.thumbData = data;
        } else {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = activity.getResources().getString(R.string.share_home);
            msg = new WXMediaMessage(webpage);
            msg.title = shareVo.getTitle();
            msg.description = shareVo.getContent();
            msg.thumbData = data;

        }

        req = new SendMessageToWX.Req();
        // Appends the current time in milliseconds to tag this request's transaction.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // shareToTimeline true sends scene 0 and false sends WXSceneTimeline. onClick sets false
        // for shareToWechat and true for shareToWechat_haoyou.
        if (shareToTimeline) {
            req.scene = 0;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

        }
        // No result is read back here, so WeChat shares never reach shareListener from this class.
        wxApi.sendReq(req);

    }

    /**
     * Written by the QQ branch of loginToQQ and read by shareRunnable on another thread.
     */
    Bundle shareParams = null;

    /**
     * Created during construction, so it is bound to the constructing thread's Looper. It only
     * logs the message's arg1, which is 0 for the message shareRunnable sends.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message aMsg) {

            Log.v("onTest", "handleMessage:" + aMsg.arg1);

        }

    };

    /**
     * Sends the QQ share with shareParams, then posts an empty message to handler. It is started
     * on a new thread, only from loginToQQ and only after shareParams is set.
     */
    Runnable shareRunnable = new Runnable() {

        @Override
        public void run() {

            // Outcomes report platform 2. The overridden onError toasts the
            // about_update_check_fail text rather than the base class's share_failed text.
            tencent.shareToQQ(activity, shareParams,
                    new BaseUiListener(SharePopview.this) {

                        @Override
                        protected final void onResult(Object aResponse) {
                            AppUtil.showToast(activity, activity
                                    .getResources().getString(
                                            R.string.share_success));
                            shareListener.onSuccessShare(2);

                        }

                        @Override
                        public
                        void onCancel() {
                            shareListener.onCancelShare(2);
                        }

                        @Override
                        public
                        void onError(UiError aE) {
                            Log.e("myapp", activity.getString(R.string.about_update_check_fail) + " code:"
                                    + aE.errorCode
                                    + ", msg:"
                                    + aE.errorMessage
                                    + ", detail:"
                                    + aE.errorDetail
                            );
                            AppUtil.showToast(
                                    activity,
                                    activity.getString(
                                            R.string.about_update_check_fail
                                    )
                                            + " code:"
                                            + aE.errorCode
                                            + ", msg:"
                                            + aE.errorMessage
                                            + ", detail:"
                                            + aE.errorDetail
                            );
                            shareListener.onFailShare(2);

                        }
                    }
            );

            // Posted as soon as shareToQQ returns, not when the share completes.
            Message msg = handler.obtainMessage();

            handler.sendMessage(msg);

        }

    };

    /**
     * Dispatches on the tapped view's ID. Cases ending in break fall through to the final dismiss;
     * the Qzone case dismisses and returns on its own; an unknown ID returns without closing the
     * popup. dismiss does nothing once the popup is closed, so cases that dismiss early and then
     * break cause no second dismissal.
     */
    @Override
    public void onClick(View aView) {

        switch (aView.getId()) {
            // Writes the icon to the temp file, then starts a Tencent login that opens the Tencent
            // Weibo editor on success.
            case R.id.shareToTencentWeibo:

                // 分享到腾讯微博
                imageFile = new File(
                        Environment.getExternalStorageDirectory()
                                + "/cylenor/tmp/weiboShare.jpg");
                saveShareImage();
                loginToQQ(true);
                dismiss();
                break;

            case R.id.shareToqqZone:

                // 分享到QQ空间

                imageFile = new File(
                        Environment.getExternalStorageDirectory()
                                + "/cylenor/tmp/weiboShare.jpg");

                saveShareImage();
                // The Qzone bundle carries the title, the summary, a one-element imageUrl list
                // holding shareVo's URL, and the link as targetUrl.
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                ArrayList<String> list = new ArrayList<String>();

                Log.d("share", "image url:" + shareVo.getUrl());

                params.putString("title",
                        shareVo.getTitle()
                );
                params.putString("summary",
                        shareVo.getContent()
                );

                // getUrl is added as it is, so an empty or null URL still yields a one-element
                // list.
                list.add(shareVo.getUrl());
                params.putStringArrayList(
                        "imageUrl", list);
                params.putString("targetUrl",
                        shareVo.getLinkUrl()
                );

                // act captures the Activity for the worker thread and its listener.
                final Activity act = activity;
                Log.d("Share", "share to qq zone");
                // shareToQzone runs on a new thread. Its listener toasts and reports platform 5
                // for cancel, success and error.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        tencent.shareToQzone(act, params,
                                new IUiListener() {

                                    @Override
                                    public void onCancel() {
                                        AppUtil.showToast(act, "取消分享");
                                        shareListener.onCancelShare(5);
                                    }

                                    @Override
                                    public void onComplete(Object values) {
                                        AppUtil.showToast(act, "分享成功");
                                        shareListener
                                                .onSuccessShare(5
                                                );
                                    }

                                    @Override
                                    public void onError(UiError e) {
                                        AppUtil.showToast(act, "分享错误: " + e.errorMessage);
                                        shareListener.onFailShare(5);
                                    }

                                }
                        );

                    }
                }).start();
                // Returns instead of breaking, so the trailing dismiss is skipped for this case.
                dismiss();
                return;

            // Sets shareToTimeline before starting the thread that reads it; the popup then closes
            // while the download and send continue.
            case R.id.shareToWechat:
                shareToTimeline = false;
                new Thread() {

                    @Override
                    public void run() {
                        shareToWxWebpage();
                    }

                }.start();

                break;

            // Same as the case above, but with shareToTimeline set to true.
            case R.id.shareToWechat_haoyou:

                shareToTimeline = true;
                new Thread() {

                    @Override
                    public void run() {
                        shareToWxWebpage();
                    }

                }.start();

                break;

            // Logs in first; loginToQQ sends the QQ share itself once a token arrives.
            case R.id.shareToqq:

                // 分享到QQ
                // 图文
                loginToQQ(false);

                break;

            // Sina Weibo: writes the share icon, then runs SSO authorization; the auth callback
            // opens the editor.
            case R.id.shareToWeibo:

                // 分享到新浪微博

                imageFile = new File(
                        Environment.getExternalStorageDirectory()
                                + "/cylenor/tmp/weiboShare.jpg");
                saveShareImage();

                // A new WeiboAuth and SsoHandler are made on each tap, from the app key, redirect
                // URL and scope list, and the handler is kept in ssoHandler.
                weiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY",
                        "http://myapp.example",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
                );
                ssoHandler = new SsoHandler(activity, weiboAuth);
                ssoHandler.authorize(new WeiboAuthListener() {
                    @Override
                    public void onCancel() {
                        AppUtil.showToast(activity, activity.getString(R.string.auth_weibo_cancel));
                        shareListener.onCancelShare(3);

                    }

                    @Override
                    public void onComplete(Bundle aValues) {

                        Log.d("onTest", "weibo auth complete");
                        // The token parsed from the auth bundle is persisted before any editor is
                        // built.
                        Oauth2AccessToken accessToken = Oauth2AccessToken
                                .parseAccessToken(aValues);
                        AccessTokenKeeper.writeAccessToken(activity,
                                accessToken
                        );
                        // 如果要分享的分享微博
                        if (shareVo != null) {

                            // The editor reports platform 3 through shareListener; its popDiss
                            // hook does nothing here.
                            shareToWeiboPopview = new ShareToWeiboPopview(activity, anchorView,
                                    new RequestListener() {
                                        @Override
                                        public void onComplete(String aS) {
                                            AppUtil.showToast(activity, activity.getString(R.string.share_success));
                                            shareListener
                                                    .onSuccessShare(3);

                                        }

                                        @Override
                                        public void onError(
                                                WeiboException aE) {
                                            AppUtil.showToast(activity,
                                                    activity.getString(R.string.about_update_check_fail) + " : " + aE.toString()
                                            );
                                            Log.d("onFailure", aE.toString());
                                            shareListener
                                                    .onFailShare(3);

                                        }

                                        @Override
                                        public void onIOException(
                                                IOException aE) {
                                            AppUtil
                                                    .showToast(activity,
                                                            activity.getString(R.string.about_update_check_fail_io) + aE.toString()
                                                    );
                                            shareListener
                                                    .onFailShare(3);

                                        }

                                        @Override
                                        public void popDiss() {
                                        }

                                    }, shareVo
                            );
                            shareToWeiboPopview.setShareVo(shareVo);
                        }
                        // Closes the share grid and shows the Weibo editor from inside this
                        // callback.
                        dismiss();
                        shareToWeiboPopview.show();

                    }

                    // An auth failure toasts auth_weibo_failed with the exception message and
                    // reports platform 3.
                    @Override
                    public void onWeiboException(WeiboException aE) {
                        AppUtil.showToast(activity, activity.getResources().getString(R.string.auth_weibo_failed) + " : " + aE.getMessage());
                        shareListener.onFailShare(3);
                    }
                });

                break;

            // Only reaches the trailing dismiss.
            case R.id.cancel:
                break;
            // Sends only shareVo's content, as plain text, through the system chooser; no outcome
            // reaches shareListener.
            case R.id.more:
                imageFile = new File(
                        Environment.getExternalStorageDirectory()
                                + "/cylenor/tmp/weiboShare.jpg");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareVo.getContent());
                intent.setType("text/plain");
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_share_more)));
                break;

            // Unknown IDs leave the popup open.
            default:
                return;
        }

        dismiss();

    }

    /**
     * Must be called before a share is tapped. Each flow reads shareVo when its click or callback
     * runs, not when the popup opens.
     */
    public void setShareVo(ShareVo aShareVo) {
        shareVo = aShareVo;
    }

    public ShareVo getShareVo() {
        return shareVo;
    }

    /**
     * Centers the popup in anchorView's window; does nothing if it is already showing.
     */
    public void show() {
        if (!popupWindow.isShowing()) {
            popupWindow
                    .showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Null until the first Sina Weibo tap creates a handler.
     */
    public SsoHandler getmSsoHandler() {
        return ssoHandler;
    }

    public void setmSsoHandler(SsoHandler aMSsoHandler) {
        ssoHandler = aMSsoHandler;
    }

    /**
     * Returns the Tencent client created in the constructor, unless setmTencent has replaced it.
     */
    public Tencent getmTencent() {
        return tencent;
    }

    public void setmTencent(Tencent aMTencent) {
        tencent = aMTencent;
    }

    /**
     * 分享窗口成功/失败/取消的监听接口
     *
     */
    public interface OnShareListener {
        /**
         * Platform codes used by the callers: 2 is QQ, 3 Sina Weibo, 4 the Tencent Weibo path and
         * 5 Qzone; the same code goes to all three methods for a given flow.
         */
        void onSuccessShare(int platform);

        void onFailShare(int platform);

        void onCancelShare(int platform);

    }

    /**
     * 分享的回调，分别对应成功、失败和取消，提供基础的提示功能
     *
     */
    public static abstract class BaseUiListener implements IUiListener {

        /**
         * Owning popup, used by onError to reach the Activity for its toast, so it must be
         * non-null.
         */
        private SharePopview popview;
        public BaseUiListener(SharePopview aPop){
            popview = aPop;
        }

        /**
         * 根据分享的请求类型结果，子类填充分享成功后的处理
         *
         * @param aResponse
         */
        protected abstract void onResult(Object aResponse);

        /**
         * Forwards every completion to onResult, so subclasses only implement onResult and may
         * override cancel and error.
         */
        @Override
        public void onComplete(Object aResponse) {
            onResult(aResponse);
        }

        /**
         * The default cancel does nothing. The share flows override it to report to shareListener,
         * while the login listener in loginToQQ keeps this default.
         */
        @Override
        public void onCancel() {

        }

        /**
         * Logs and toasts share_failed with the error's code, message and detail. It doesn't call
         * shareListener, so subclasses that need a failure report override it.
         */
        @Override
        public void onError(UiError aError) {
            Log.d("onError", "code:" + aError.errorCode + ", msg:" + aError.errorMessage + ", detail:" + aError.errorDetail);
            AppUtil.showToast(popview.activity, popview.activity.getResources().getString(
                    R.string.share_failed)
                    + "code:"
                    + aError.errorCode
                    + ", msg:"
                    + aError.errorMessage
                    + ", detail:"
                    + aError.errorDetail);
        }
    }
}
