/*
 * Shows a banner page in a WebView and lets the page drive the app through intercepted links.
 * Every navigation passes through webViewClient. Links on the banner's host marked needLogin
 * either open the login screen or are re-posted with the stored session id and uid. Links carrying
 * appAction open the upload, recording, works or detail screens, and the rest load in place. The
 * last intercepted URL and view are kept so that onLoginCallBack, fed by the event bus after
 * login, can replay the post 500 ms later.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.apache.http.util.EncodingUtils;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.BannerInfo;
import tv.cylenor.x.data.ShareVo;
import tv.cylenor.x.events.LoginCallBackEvent;
import tv.cylenor.x.share.SharePopview;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.util.sp.MetaSpUtil;

/**
 * WebView 组件
 */
public class WebLoadActivity extends BaseActivity implements IConstants {
    @InjectView(R.id.back)
    LinearLayout backLayout;
    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.titleTv)
    TextView titleText;
    @InjectView(R.id.shareTv)
    ImageView shareButton;
    @InjectView(R.id.topview)
    LinearLayout topView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Last URL and WebView seen by shouldOverrideUrlLoading; onLoginCallBack replays this URL
     * after a login.
     */
    String currentUrl;
    WebView currentWebView;
    /**
     * Page config from the "webInfo_tag" extra: start URL, share switch and share entries. Its
     * host also limits which links get session data.
     */
    BannerInfo bannerInfo;
    SharePopview sharePopview;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the login event reaches this screen
     * while it exists.
     */
    private Bus bus = BusProvider.getBus();
    /**
     * Carries the delayed post after login; onDestroy removes its pending callbacks so the replay
     * does not fire after teardown.
     */
    private Handler loginHandler = new Handler();

    /**
     * Compares the URL's host with the banner URL's host ignoring case, so "M.Host" and "m.host"
     * match. A URL with no host gives false. This needs bannerInfo set, which onCreate does before
     * loading any page.
     */
    private boolean isSameHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(bannerInfo.getUrl()).getHost());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);
        // Registering before any early finish means the unregister in onDestroy has a registration
        // to undo even when the screen closes at once.
        bus.register(this);
        ButterKnife.inject(this);
        WebSettings sp = webView.getSettings();
        // With no HTTP cache and no app cache, each visit fetches the page fresh; JavaScript and
        // DOM storage are on for the page's scripts.
        sp.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        sp.setJavaScriptEnabled(true);    //设置WebView属性,能够执行Javascript脚本
        sp.setDomStorageEnabled(true); //设置开启Storage
        sp.setAppCacheEnabled(false);   //关闭缓存
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A wide viewport with overview mode fits wide pages to the screen width.
        sp.setLoadWithOverviewMode(true);
        sp.setUseWideViewPort(true);
        // Installing the client makes every link the page follows go through
        // shouldOverrideUrlLoading below.
        webView.setWebViewClient(webViewClient);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bannerInfo = (BannerInfo) getIntent().getSerializableExtra("webInfo_tag");
        // Without page info there is nothing to show; the return stops before the share setup
        // would touch bannerInfo.
        if (bannerInfo == null) {
            finish();
            return;
        }
        // An empty URL closes the screen too, and the else keeps the rest from running.
        if (TextUtils.isEmpty(bannerInfo.getUrl())) finish();
        else {
            // Sharing is offered only when is_share is exactly 1.
            if(bannerInfo.getIs_share()==1){
                shareButton.setVisibility(View.VISIBLE);
            }else {
                shareButton.setVisibility(View.GONE);
            }
            webView.loadUrl(bannerInfo.getUrl());
            sharePopview = new SharePopview(WebLoadActivity.this, topView, new SharePopview.OnShareListener() {
                @Override
                public void onSuccessShare(int sharetype) {

                }

                @Override
                public void onCancelShare(int sharetype) {

                }

                @Override
                public void onFailShare(int sharetype) {

                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerInfo.getShare_info() != null && !bannerInfo.getShare_info().isEmpty()) {
                        ShareVo vo = bannerInfo.getShare_info().get(0);
                        // Content and link are joined with two spaces into one string before the
                        // popup shows it; only the first share entry is used.
                        vo.setContentAndlink(vo.getContent()+"  "+vo.getLinkUrl());
                        sharePopview.setShareVo(vo);
                        sharePopview.show();
                    } else {
                        // With no share entries, the user gets a toast instead of an empty popup.
                        Toast.makeText(WebLoadActivity.this, "分享内容还没有准备好呢！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Opens the login screen; its outcome comes back as a LoginCallBackEvent on the bus, not as an
     * activity result.
     */
    public void isNeedLogin(){
        Intent intent = new Intent(WebLoadActivity.this, LocalAuthActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.scalebig,android.R.anim.fade_out);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Resends form data without asking the user when a page that came from a POST is
            // reloaded.
            resend.sendToTarget();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // The title bar shows the page's own title only when it has one; otherwise the
            // previous text stays.
            if (!TextUtils.isEmpty(view.getTitle())) {
                titleText.setText(view.getTitle());
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar stays visible from page start until onPageFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Saved before any branching, so a later login callback can replay this exact link.
            currentUrl=url;
            currentWebView=view;
            Log.d("====url====",""+url);
            // Handles a login-gated link: "needLogin=1" as a query pair or "needLogin/1" as a path
            // segment, and only on the banner's host. A marked link on another host falls through
            // to the normal handling. For a logged-in user, such a link is requested again as a
            // POST of session_id and uid.
            if((url.contains("needLogin=1")
                    ||url.contains("needLogin/1")) && isSameHost(url)){
                boolean isLogin = MetaSpUtil.getInstance().getLoginStatus(WebLoadActivity.this);
                if(!isLogin){
                    // When the user is not logged in, the link is not loaded now; onLoginCallBack
                    // posts it after login.
                    isNeedLogin();
                }else {
                    String postData="session_id="+ MetaSpUtil.getInstance().getSessionId(WebLoadActivity.this)+"&uid="+MetaSpUtil.getInstance().getUid(WebLoadActivity.this);
                    view.postUrl(currentUrl, EncodingUtils.getBytes(postData, "base64"));
                }
            }else{
                // The action is read from the appAction key through AppUtil.getKeyFromUrl; an
                // unknown action does nothing and the page stays as it is.
                if(url.contains("appAction")){
                    String action=AppUtil.getKeyFromUrl(url,"appAction");
                    if("localUpoadWork".equals(action)){
                        //上传本地视频
                        Intent getAudioIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        // Tries the document picker first and falls back to ACTION_GET_CONTENT;
                        // either result returns as request 6.
                        getAudioIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        getAudioIntent.setType("video/*");
                        StatistiesManager.getStatistiesManager().statisticsEvent(WebLoadActivity.this, "upload_post");
                        if (getAudioIntent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(getAudioIntent, 6);
                        }else {
                            Intent intent= new  Intent();
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.setType("video/*");
                            startActivityForResult(intent, 6);
                        }
                    }else if("recordUpoadWork".equals(action)){
                        //录制视频
                        StatistiesManager.getStatistiesManager().statisticsEvent(WebLoadActivity.this, "video_record");
                        Intent recordIntent = new Intent(WebLoadActivity.this,VideoRecordActivity.class);
                        startActivity(recordIntent);
                    }else if("myWorks".equals(action)){
                        //查看个人发布的所有作品
                        Intent worksIntent = new Intent(WebLoadActivity.this,WorksActivity.class);
                        startActivity(worksIntent);
                    }else if("workDetail".equals(action)){
                        //查看作品详情
                        String workId=AppUtil.getKeyFromUrl(url,"workId");
                        Intent workIntent = new Intent(WebLoadActivity.this,WorkDetailActivity.class);
                        // workId must parse as an int; Integer.parseInt throws
                        // NumberFormatException otherwise.
                        workIntent.putExtra("id",Integer.parseInt(workId));
                        startActivity(workIntent);
                    }
                }else{
                    // Ordinary links load in this same WebView rather than in another app.
                    view.loadUrl(url);
                }

            }


            // Returning true means the WebView never navigates on its own; each case above decides
            // what loads.
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first and regardless of result code, so the share popup's SSO authorization
        // can complete.
        if(sharePopview.getmSsoHandler()!=null){
            sharePopview.getmSsoHandler().authorizeCallBack(requestCode,resultCode,data);
        }
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                // A picked video goes to VideoPreviewActivity as a file path resolved from the
                // returned Uri.
                case 6: //vidoe dectect
                    Intent intent = new Intent(this, VideoPreviewActivity.class);
                    intent.putExtra("path", AppUtil.getPath(this, data.getData()));
                    startActivity(intent);
                    break;
                // Request 7 is handled the same way for audio, going to AudioPreviewActivity.
                case 7: //audio detect
                    Intent intentA = new Intent(this, AudioPreviewActivity.class);
                    intentA.putExtra("path", AppUtil.getPath(this, data.getData()));
                    startActivity(intentA);
                    break;
            }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Tears the WebView down by removing child views and clearing cache and history before
            // destroy; the view is unusable afterwards.
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        // Drops a pending login replay so it cannot post to the destroyed WebView.
        loginHandler.removeCallbacksAndMessages(null);
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and only leaves the screen when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onLoginCallBack(LoginCallBackEvent event){
        if(event==null)return;
        // Reacts only to event type 1, the login-success case, and only if an intercepted URL on
        // the banner host exists. After 500 ms it posts session_id and uid to that URL in the view
        // that raised it.
        if(event.getType()==1 && currentUrl != null && isSameHost(currentUrl)){
            //登陆回调成功
            loginHandler.postDelayed(new Runnable() {
                public void run() {
                    String postData="session_id="+ MetaSpUtil.getInstance().getSessionId(WebLoadActivity.this)+"&uid="+MetaSpUtil.getInstance().getUid(WebLoadActivity.this);
                    currentWebView.postUrl(currentUrl, EncodingUtils.getBytes(postData, "base64"));
                }
            }, 500);
        }
    }
}
