/*
 * Hosts an AttentionFragment under a top action bar and lets the user share works. A ShareEvent
 * from the shared Otto bus fills and shows a share popup. A successful share is then reported to
 * the server by saveShareRecord with the work id and platform, either from the popup's success
 * callback or from a WeChat response event. workVo carries the last shared work between these
 * paths. onCreate must register with the bus before events arrive, and onDestroy unregisters.
 * Activity results go first to the popup's SSO handler, then to the fragment on the full-play
 * request code.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.SendAuth;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.ShareVo;
import tv.cylenor.x.data.WorkVo;
import tv.cylenor.x.events.HideShareEvent;
import tv.cylenor.x.events.ShareEvent;
import tv.cylenor.x.events.WxEvent;
import tv.cylenor.x.fragments.AttentionFragment;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.share.SharePopview;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.views.TopActionBarView;

public class PraiseWorkActivity extends BaseActivity implements IConstants {

    /**
     * Assigned by the view injector during ButterKnife.inject in onCreate; it is null before that
     * call.
     */
    TopActionBarView topActionBarView;

    private AttentionFragment attentionFragment;
    private String title;
    private Bus bus;
    private SharePopview sharePopview;
    /**
     * Created with the activity, so posted runnables run on the activity's thread; used to send
     * share records from the popup callback.
     */
    Handler handler = new Handler();

    /**
     * Work from the most recent ShareEvent; while it is null, WeChat responses record nothing, and
     * the popup success path expects a ShareEvent to have set it.
     */
    WorkVo workVo;

    /**
     * Reports one share with no user feedback: every outcome, failure, logic failure or success,
     * only writes a log line.
     */
    final void saveShareRecord(final int workId, String sharePlatform) {
        HttpApi.saveShareRecord(this, workId, sharePlatform, new NodataJsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.d("cylenor", "saveShareRecord onFailure");
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                Log.d("cylenor", "saveShareRecord onLogicFail");
            }

            @Override
            public void onLogicSuccess(String rawJsonResponse) {
                Log.d("cylenor", "saveShareRecord SUCCESS");
            }
        });
    }

    @Subscribe
    public void dealWithShareEvent(ShareEvent event) {
        // Posts HideShareEvent on the bus before filling and showing this activity's own popup.
        bus.post(new HideShareEvent());
        workVo = event.getWorkVo();
        ShareVo entity = new ShareVo();
        entity.setTitle(workVo.getTitle());
        // The cover image goes in the url field, while the work's share link goes in linkUrl.
        entity.setUrl(workVo.getCover());
        entity.setLinkUrl(workVo.getShareUrl());
        entity.setContent(workVo.getContent());
        // Combines the content, a fixed label and the link; for example, content "abc" and share
        // URL "u" give "abc 活动地址-->u".
        entity.setContentAndlink(workVo.getContent() + " 活动地址-->" + workVo.getShareUrl());
        sharePopview.setShareVo(entity);
        sharePopview.show();
    }

    @Subscribe
    public void dealWithWXEvent(WxEvent event) {
        // SendAuth.Resp responses belong to WeChat authorization, not sharing, so they are
        // skipped; any other non-null response counts as a WECHAT share of workVo.
        if (event != null && !(event.getBaseResp() instanceof SendAuth.Resp)) {
            if (workVo != null) {
                Log.d("cylenor", "PraiseWorkActivity share");
                saveShareRecord(workVo.getWorkId(), "WECHAT");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before the request-code check so that SSO authorization started from the popup
        // always receives its result.
        if (sharePopview.getmSsoHandler() != null) {
            sharePopview.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }

        // Request code 11 with RESULT_OK is the full-play return logged below; the returned data
        // is handed to the fragment's exitFull.
        if (resultCode == RESULT_OK && requestCode == 11) {
            Log.d("cylenor", "---FULL_PLAY---PraiseWorkActivity");
            attentionFragment.exitFull(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_praisework);

        // Must follow setContentView, because the injector looks up the action bar in the inflated
        // layout.
        ButterKnife.inject(this);
        bus = BusProvider.getBus();
        // Registration starts delivery to the @Subscribe methods; it is paired with unregister in
        // onDestroy.
        bus.register(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        attentionFragment = new AttentionFragment();
        // The fragment receives this activity's intent extras unchanged.
        attentionFragment.setArguments(getIntent().getExtras());
        fragmentTransaction.replace(R.id.main_frameLayout, attentionFragment);
        fragmentTransaction.commit();

        title = getIntent().getStringExtra("title");

        // When the title is null or blank, the action bar keeps its own text.
        if (!AppUtil.isBlank(title)) {
            topActionBarView.setText(title);
        }

        // Only the back action has behaviour, which closes the activity; the other callbacks are
        // empty.
        topActionBarView.setmListener(new TopActionBarView.ActionbarViewListener() {
            @Override
            public void onRightActionClicked() {

            }

            @Override
            public void onFinishEditClicked() {

            }

            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onNextFinishClicked() {

            }
        });

        // The popup is anchored to the injected action bar, so it has to be created after
        // injection.
        sharePopview = new SharePopview(PraiseWorkActivity.this, topActionBarView, new SharePopview.OnShareListener() {

            @Override
            public void onSuccessShare(final int position) {
                // Posting moves the server call onto the handler's thread;
                // AppUtil.getSharePlatform maps the popup position to the platform name that is
                // sent.
                handler.post(new Runnable() {
                    public void run() {
                        saveShareRecord(workVo.getWorkId(), AppUtil.getSharePlatform(position));
                    }
                });

            }

            @Override
            public void onFailShare(int position) {

            }

            @Override
            public void onCancelShare(int position) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the bus stops delivering to a finishing activity.
        bus.unregister(this);
        super.onDestroy();
    }
}
