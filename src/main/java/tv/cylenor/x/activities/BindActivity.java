/*
 * Shows which outside accounts (phone, QQ, Weibo, WeChat) are bound to the user, and binds or
 * unbinds them through HttpApi. onCreate injects the views, registers the WeChat API and the Otto
 * bus, and reads the registration source and mobile from MetaSpUtil. It also builds three unbind
 * pop views, each of which sends an unbind request when chosen and then resets its row. Taps go
 * through onClick: a bound row offers the unbind pop, and an unbound one starts a login through
 * AuthHelper for QQ and Weibo, or a WeChat SendAuth request whose answer comes back as a WxEvent
 * on the bus. Each successful bind stores a marker username in a token keeper and calls
 * refreshBindStatus, which turns any non-empty stored name into bound text.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.WxEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.share.social.AccessTokenKeeper;
import tv.cylenor.x.share.social.QQAccessTokenKeeper;
import tv.cylenor.x.share.social.QQOauth2AccessToken;
import tv.cylenor.x.share.social.auth.AbstractWeiboAuthListener;
import tv.cylenor.x.share.social.auth.AuthHelper;
import tv.cylenor.x.share.social.auth.BaseUiListener;
import tv.cylenor.x.share.social.weibo.WeixinAccessTokenKeeper;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.popview.UnbindPopView;

/**
 * 账号绑定
 */

public class BindActivity extends BaseActivity implements View.OnClickListener, IConstants {

    /**
     * These fields are filled by ButterKnife.inject in onCreate and stay null until then.
     */
    @InjectView(R.id.top_action_bar)
    TopActionBarView topActionBarView;

    @InjectView(R.id.bind_phone)
    View phoneBind;
    @InjectView(R.id.bind_qq)
    View qqBind;
    @InjectView(R.id.bind_weibo)
    View weiboBind;
    @InjectView(R.id.bind_renren)
    View renrenBind;
    @InjectView(R.id.bind_wx)
    View wxBind;

    @InjectView(R.id.bind_phone_status)
    TextView phoneBindStatus;
    @InjectView(R.id.bind_phone_label)
    TextView phoneBindLabel;
    @InjectView(R.id.bind_qq_status)
    TextView qqBindStatus;
    @InjectView(R.id.bind_wb_status)
    TextView weiboBindStatus;
    @InjectView(R.id.bind_rn_status)
    TextView renrenBindStatus;
    @InjectView(R.id.bind_wx_status)
    TextView wxBindStatus;


    /**
     * The mobile read in onCreate; the phone unbind request sends it. A successful unbind clears
     * the stored copy but leaves this field as it was read.
     */
    String regMobile;
    /**
     * Lets onClick choose between the unbind pop and starting BindPhoneOneActivity. It is set in
     * onCreate and cleared after a successful phone unbind.
     */
    boolean phoneBound;
    /**
     * An empty string means not bound. refreshBindStatus and the unbind success handlers reload
     * these names from the token keepers, and onClick tests them.
     */
    String qqUsername;
    String weiboUsername;

    /**
     * Holds the last token parsed from a Weibo authorization; the bind request reads its uid and
     * token.
     */
    Oauth2AccessToken weiboToken;

    /**
     * Created in onCreate. onClick shows a pop only while its account is bound.
     */
    private UnbindPopView phoneUnbindPop;
    private UnbindPopView qqUnbindPop;
    private UnbindPopView weiboUnbindPop;

    private IWXAPI wxApi;

    /**
     * Set in onCreate, before any click or activity result can reach it.
     */
    private AuthHelper authHelper;
    /**
     * How the user registered, read in onCreate. onClick uses it to keep a user from unbinding the
     * account they registered with: "mobile", "qq" or "sina".
     */
    private String regSource;

    /**
     * The shared Otto bus; it carries WxEvent posts to onWxAuth between register in onCreate and
     * unregister in onDestroy.
     */
    private Bus bus = BusProvider.getBus();

    /**
     * Only ever writes the bound text, so a row that becomes unbound is reset by its unbind
     * handler instead. For example, after a QQ bind stores 取消绑定 as the username, qqUsername is
     * non-empty and the QQ row shows 取消绑定.
     */
    final void refreshBindStatus() {
        weiboUsername = AccessTokenKeeper.getBindUsername(this);
        qqUsername = QQAccessTokenKeeper.getUsername(this);

        // The WeChat name is not kept in a field because onClick starts a new WeChat request on
        // every tap whatever the status.
        if (!WeixinAccessTokenKeeper.getUsername(this).equals("")) {
            wxBindStatus.setText("已绑定");
        }
        if (!weiboUsername.equals("")) {
            weiboBindStatus.setText("取消绑定");
        }
        if (!qqUsername.equals("")) {
            qqBindStatus.setText("取消绑定");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An authorization that went through an external SSO screen returns here. Passing the
        // result to the handler's authorizeCallBack lets a pending authorization finish and reach
        // the listener set in onWeiboBtnClick. With no handler, only the superclass sees the
        // result.
        if (authHelper.getmSsoHandler() != null) {
            authHelper.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_phone:
                // A phone-registered user cannot unbind the phone and gets a toast; any other
                // bound user gets the unbind pop. An unbound phone goes to the bind flow.
                if (phoneBound) {
                    if (AppUtil.equals("mobile", regSource)) {
                        AppUtil.showToast(this, "手机注册用户无法解绑");
                    } else {
                        phoneUnbindPop.show();
                    }
                } else {
                    startActivity(new Intent(this, BindPhoneOneActivity.class));
                }
                break;
            case R.id.bind_qq:
                // The pop appears only when QQ is bound and the user did not register with QQ.
                // Every other case, including a QQ-registered user, starts a new QQ login.
                if (!qqUsername.equals("") && !regSource.equals("qq")) {
                    qqUnbindPop.show();
                } else {
                    onQQBtnClick();
                }
                break;
            case R.id.bind_wx:
                // WeChat has no unbind path here; each tap sends a fresh authorization request.
                onWeixinBand();
                break;
            case R.id.bind_weibo:
                // Same rule as QQ, with "sina" as the registration source for Weibo.
                if (!weiboUsername.equals("") && !regSource.equals("sina")) {
                    weiboUnbindPop.show();
                } else {
                    onWeiboBtnClick();
                }
                break;
            // The renren row has a click listener but no case, so its taps end here.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be injected before refreshBindStatus and the text setters
        // use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.inject(this);

        String appId = AppUtil.getMetaValue(this, "wx_api_key");
        // The app id comes from the manifest meta-data key wx_api_key and must be registered
        // before onWeixinBand sends a request.
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);
        // Registers onWxAuth for WxEvent posts; onDestroy undoes this.
        bus.register(this);

        authHelper = AuthHelper.getIntance(this);


        refreshBindStatus();

        regSource = MetaSpUtil.getInstance().getRegSource(this);
        // For a user registered through Weibo or QQ, the status text of that row is hidden.
        if (regSource.equals("sina")) {
            weiboBindStatus.setVisibility(View.GONE);
            weiboBind.setClickable(false);
        } else if (regSource.equals("qq")) {
            qqBindStatus.setVisibility(View.GONE);
            qqBind.setClickable(false);
        }

        phoneBind.setOnClickListener(this);
        qqBind.setOnClickListener(this);
        weiboBind.setOnClickListener(this);
        renrenBind.setOnClickListener(this);
        wxBind.setOnClickListener(this);


        regMobile = MetaSpUtil.getInstance().getRegMobile(this);
        // A blank mobile means no phone is bound. Otherwise the row shows the number as
        // AppUtil.handlePhoneNum formats it.
        if (AppUtil.isStringBlank(regMobile)) {
            phoneBindLabel.setText("手机绑定");
            phoneBindStatus.setText("去绑定");
            phoneBound = false;
        } else {
            phoneBindLabel.setText("手机已绑定");
            phoneBindStatus.setText(AppUtil.handlePhoneNum(regMobile));
            phoneBound = true;
        }


        // Only the back action does anything here: it closes the activity.
        topActionBarView.setmListener(new TopActionBarView.ActionbarViewListener() {
            @Override
            public void onBackClicked() {
                finish();
            }

            @Override
            public void onRightActionClicked() {
            }

            @Override
            public void onFinishEditClicked() {
            }

            @Override
            public void onNextFinishClicked() {
            }
        });

        phoneUnbindPop = new UnbindPopView(this, topActionBarView, new UnbindPopView.PopItemSelector() {
            @Override
            public void select(int selectType) {
                // selectType is not used, so any selection in the pop sends the unbind request.
                HttpApi.unBindMobile(BindActivity.this, regMobile,
                        new NodataJsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                                AppUtil.showToast(BindActivity.this, "解绑失败");
                            }

                            @Override
                            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                AppUtil.showToast(BindActivity.this, "解绑失败");
                            }

                            @Override
                            public void onLogicSuccess(String response) {
                                AppUtil.showToast(BindActivity.this, "解绑成功");
                                // Clearing the stored mobile keeps it in step with the server, so
                                // a later onCreate shows the phone as unbound.
                                MetaSpUtil.getInstance().setRegMobile(BindActivity.this, "");

                                phoneBindLabel.setText("手机绑定");
                                phoneBindStatus.setText("去绑定");
                                phoneBound = false;
                            }
                        }
                );
            }
        });

        qqUnbindPop = new UnbindPopView(this, topActionBarView, new UnbindPopView.PopItemSelector() {
            @Override
            public void select(int selectType) {
                // The QQ unbind names the account by the openid stored at bind time.
                QQOauth2AccessToken accessToken = QQAccessTokenKeeper.readAccessToken(BindActivity.this);

                HttpApi.unbindOtherAccount(BindActivity.this, "qq", accessToken.getOpenId(),
                        new NodataJsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                                AppUtil.showToast(BindActivity.this, "解除绑定失败");
                            }

                            @Override
                            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                AppUtil.showToast(BindActivity.this, "解除绑定失败");
                            }

                            @Override
                            public void onLogicSuccess(String response) {
                                // qqUsername is reloaded after the clear, so the next tap on the
                                // QQ row goes through onClick with the cleared value.
                                QQAccessTokenKeeper.clear(BindActivity.this);
                                qqBindStatus.setText("去绑定");
                                qqUsername = QQAccessTokenKeeper.getUsername(BindActivity.this);
                                AppUtil.showToast(BindActivity.this, "解除绑定成功");
                            }
                        });
            }
        });
        qqUnbindPop.setUnbindText("解除QQ绑定");

        weiboUnbindPop = new UnbindPopView(this, topActionBarView, new UnbindPopView.PopItemSelector() {
            @Override
            public void select(int selectType) {
                Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(BindActivity.this);
                // Weibo is unbound by the uid from the stored token, under the account type
                // "sina".
                HttpApi.unbindOtherAccount(BindActivity.this, "sina", accessToken.getUid(),
                        new NodataJsonHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                                AppUtil.showToast(BindActivity.this, "解除绑定失败");
                            }

                            @Override
                            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                AppUtil.showToast(BindActivity.this, "解除绑定失败");
                            }

                            @Override
                            public void onLogicSuccess(String response) {
                                // The token is cleared before weiboUsername is reloaded, so
                                // onClick sees the unbound state on the next tap.
                                AccessTokenKeeper.clear(BindActivity.this);
                                weiboBindStatus.setText("去绑定");
                                weiboUsername = AccessTokenKeeper.getBindUsername(BindActivity.this);
                                AppUtil.showToast(BindActivity.this, "解除绑定成功");
                            }
                        }
                );
            }
        });
        weiboUnbindPop.setUnbindText("解除微博绑定");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering WeChat answers to a destroyed activity and
        // from keeping a reference to it.
        bus.unregister(this);
    }

    /**
     * The listener is set on authHelper before the login starts, so the login result reaches it. A
     * login result saves the QQ token locally, but only a server success marks QQ as bound.
     */
    public void onQQBtnClick() {
        /** 执行用户登录操作 */
        BaseUiListener listener = new BaseUiListener(this) {

            @Override protected final void handleResult(Object response) {
                JSONObject jsonResponse = null;
                try {
                    jsonResponse = new JSONObject(response.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {

                    // The token is written to the keeper and then read back, so the bind request
                    // sends the values in the form the keeper stores them.
                    QQAccessTokenKeeper.keepAccessToken(
                            BindActivity.this,
                            jsonResponse.getString("access_token") ,
                            jsonResponse.getString("openid") ,
                            jsonResponse.getString("expires_in"));

                    final QQOauth2AccessToken token = QQAccessTokenKeeper.readAccessToken(BindActivity.this);

                    // The expiry is divided by 1000 and truncated to int; for example, 7776000000
                    // is sent as 7776000.
                    HttpApi.bindOtherAccount(
                            BindActivity.this,
                            "qq", token.getOpenId(),token.getToken(), (int) (token.getExpiresIn() / 1000),
                            new NodataJsonHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                                    AppUtil.showToast(BindActivity.this, "账号绑定失败");
                                }

                                @Override
                                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                    // The server code -1212 gets the already-bound/registered
                                    // message; any other logic failure gets the generic one.
                                    if (code.equals("-1212")) {
                                        AppUtil.showToast(BindActivity.this, "账号已被绑定/注册");

                                    } else {
                                        AppUtil.showToast(BindActivity.this, "账号绑定失败");
                                    }
                                }

                                @Override
                                public void onLogicSuccess(String response) {
                                    // The stored username is a marker rather than a real name,
                                    // because refreshBindStatus only checks that it is non-empty.
                                    QQAccessTokenKeeper.bindUsername(BindActivity.this, "取消绑定");
                                    AppUtil.showToast(BindActivity.this, "绑定成功");
                                    refreshBindStatus();
                                }
                            }
                    );

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                super.onError(uiError);
                // An error or a cancel both end with the same failure toast, after the base
                // listener has handled them.
                AppUtil.showToast(BindActivity.this, "账号绑定失败");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                AppUtil.showToast(BindActivity.this, "账号绑定失败");
            }
        };
        authHelper.setQQIUiListener(listener);

        authHelper.onQQBtnClick();
    }

    public void onWeiboBtnClick() {
        // Same pattern as QQ: set the listener, then start the authorization. The account is
        // marked bound only after the server accepts the token.
        authHelper.setWeiboAuthListener(new AbstractWeiboAuthListener(this) {
            @Override
            protected final void handleResult(Bundle values) {
                Log.d("lumora", "weibo values:" + values);
                weiboToken = Oauth2AccessToken.parseAccessToken(values);
                // If the parsed token is not a valid session, nothing is stored or sent, and no
                // toast is shown.
                if (weiboToken.isSessionValid()) {
                    AccessTokenKeeper.writeAccessToken(BindActivity.this, weiboToken);
                    // The expiry is taken from the token as read back from the keeper, then
                    // divided by 1000 and truncated to int.
                    HttpApi.bindOtherAccount(BindActivity.this, "sina", weiboToken.getUid(), weiboToken.getToken(),
                            (int) (AccessTokenKeeper.readAccessToken(BindActivity.this).getExpiresTime() / 1000),
                            new NodataJsonHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                                    AppUtil.showToast(BindActivity.this, "账号绑定失败");
                                }

                                @Override
                                public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                                    if (code.equals("-1212")) {
                                        AppUtil.showToast(BindActivity.this, "账号已被绑定/注册");

                                    } else {
                                        AppUtil.showToast(BindActivity.this, "账号绑定失败");
                                    }
                                }

                                @Override
                                public void onLogicSuccess(String response) {
                                    // Stores the marker that refreshBindStatus tests, so the Weibo
                                    // row shows 取消绑定.
                                    AccessTokenKeeper.bindUsername(BindActivity.this, "取消绑定");
                                    AppUtil.showToast(BindActivity.this, "绑定成功");
                                    refreshBindStatus();
                                }
                            });
                }
            }

            @Override
            public void onCancel() {
                // Two toasts are shown, the cancel notice followed by the generic failure.
                AppUtil.showToast(BindActivity.this, "取消授权登录");
                AppUtil.showToast(BindActivity.this, "账号绑定失败");
            }

            @Override
            public void onWeiboException(WeiboException e) {
                AppUtil.showToast(BindActivity.this, "授权异常 : " + e.getMessage());
                AppUtil.showToast(BindActivity.this, "账号绑定失败");
            }
        });

        authHelper.onWeiboBtnClick();
    }

    /**
     * WeChat's answer to onWeixinBand (its state) binds the account with the server, as the QQ
     * and Weibo paths do.
     */
    @Subscribe
    public void onWxAuth(WxEvent event) {
        // Other response types on the bus, and answers whose state does not match, are ignored.
        if (event.getBaseResp() instanceof SendAuth.Resp && "wechat_sdk_lumora".equals(((SendAuth.Resp) event.getBaseResp()).state)) {
            SendAuth.Resp resp = (SendAuth.Resp) event.getBaseResp();
            // The response's userName, token and expireDate are sent as the account id, token and
            // expiry, with no unit conversion.
            HttpApi.bindOtherAccount(this, "weixin", resp.userName, resp.token, resp.expireDate,
                    new NodataJsonHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                            AppUtil.showToast(BindActivity.this, "账号绑定失败");
                        }

                        @Override
                        public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                            // The same -1212 check as the QQ and Weibo paths, written as one
                            // conditional.
                            AppUtil.showToast(BindActivity.this, code.equals("-1212") ? "账号已被绑定/注册" : "账号绑定失败");
                        }

                        @Override
                        public void onLogicSuccess(String response) {
                            // The marker 已绑定 is what refreshBindStatus checks and shows on the
                            // WeChat row.
                            WeixinAccessTokenKeeper.bindUsername(BindActivity.this, "已绑定");
                            AppUtil.showToast(BindActivity.this, "绑定成功");
                            refreshBindStatus();
                        }
                    });
        }
    }

    /**
     * Sends the request and returns at once. The answer arrives later as a WxEvent, and onWxAuth
     * acts on it only if its state equals the one set here.
     */
    public void onWeixinBand() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_lumora";
        wxApi.sendReq(req);
    }


}
