/*
 * Runs the sign-in screen, where a user logs in either with account and password or through Weibo,
 * QQ or WeChat authorization. For the social routes, the provider's token is then exchanged with
 * the app's server. A successful login stores the returned UserVo through MetaSpUtil, posts
 * LoginCallBackEvent(1) on the Otto bus, sets a JPush alias from the uid and closes the screen.
 * The WeChat route is split in time: onClick sends an auth request tagged with a state string, and
 * the answer arrives later as a WxEvent on the bus. That is why the activity registers on the bus
 * in onCreate and unregisters in onDestroy. QQ and Weibo hand their result listeners to the shared
 * AuthHelper before authorization starts.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.UiError;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.chatroom.utils.MD5Util;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.events.LoginCallBackEvent;
import tv.cylenor.x.events.WxEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.share.social.AccessTokenKeeper;
import tv.cylenor.x.share.social.QQAccessTokenKeeper;
import tv.cylenor.x.share.social.QQOauth2AccessToken;
import tv.cylenor.x.share.social.auth.AbstractWeiboAuthListener;
import tv.cylenor.x.share.social.auth.AuthHelper;
import tv.cylenor.x.share.social.auth.BaseUiListener;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.ErrorCode;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.ValidateUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class LocalAuthActivity extends BaseActivity implements View.OnClickListener, IConstants {

	/**
	 * Assigned directly by LocalAuthActivity$$ViewInjector, so these fields are package-private
	 * and are null until ButterKnife.inject runs in onCreate.
	 */
	TopActionBarView topActionBarView;
	LinearLayout weiboLayout;
	LinearLayout wxLayout;
	LinearLayout qqLayout;
	TextView registerText;
	TextView forgetPasText;
	EditText accountEdit;
	EditText passwordEdit;
	Button loginButton;

	/**
	 * Shared Otto bus from BusProvider; it carries both the outgoing LoginCallBackEvent and the
	 * incoming WxEvent.
	 */
	Bus bus;
	/**
	 * Shared helper from AuthHelper.getIntance; it holds the Weibo SSO handler used in
	 * onActivityResult and starts the QQ and Weibo authorization flows.
	 */
	AuthHelper authHelper;
	/**
	 * Token parsed from the latest Weibo result in onWeiboBtnClick; its uid and token feed the
	 * "sina" social login.
	 */
	Oauth2AccessToken weiboToken;

	/**
	 * Set by the two text watchers in onCreate. The login button is enabled only while both are
	 * true, that is, while both fields hold at least one character.
	 */
	boolean accountFilled = false;
	boolean passwordFilled = false;

	//微信
	private IWXAPI wxApi;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Weibo SDK's SSO handler only when AuthHelper currently holds
		// one, so the SDK can complete single sign-on.
		if (authHelper.getmSsoHandler() != null) {
			authHelper.getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Closes with a fade-in and slide-down transition, the same one the action bar's back
		// button uses.
		finish();
		LocalAuthActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.base_slide_bottom_out);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login:
				// Both inputs are trimmed before validation, so leading or trailing spaces never
				// reach the server.
				String account = accountEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				// The account passes if any one of three formats matches: an account name, a phone
				// number or an email address. Otherwise a toast is shown, the screen stays open
				// and focus moves to the account field.
				if (!(ValidateUtil.isValidAccount(account) || AppUtil.isPhoneNum(account) || ValidateUtil.isValidEmail(account))) {
					AppUtil.showToast(LocalAuthActivity.this, "您输入的帐号有误");
					accountEdit.requestFocus();
					return;
				}
				if (!ValidateUtil.isValidPassword(password)) {
					AppUtil.showToast(LocalAuthActivity.this, "密码格式有误");
					passwordEdit.requestFocus();
					return;
				}
				// The password is sent as its MD5 hex digest rather than as typed. The progress
				// dialog opened here is closed in each of the three callbacks below.
				showProgressDialog("登录中……");
				HttpApi.login(LocalAuthActivity.this, account, MD5Util.md5Hex(password), new ObjectJsonHttpResponseHandler<UserVo>(UserVo.class) {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
						Log.e("acmetv", "login logic fail code:" + statusCode + "  errorMsg:" + responseString);
						closeProgressDialog();
						AppUtil.showToast(LocalAuthActivity.this, "登录失败");
						finish();
					}

					@Override
					public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
						Log.e("acmetv", "login logic fail code:" + code + "  errorMsg:" + msg);
						closeProgressDialog();
						// Only a username/password mismatch keeps the screen open so the user can
						// retry; any other server error code closes it.
						if (AppUtil.equals(code, ErrorCode.USERNAME_PASSWORD_NOT_MATCH.getCode())) {
							AppUtil.showToast(LocalAuthActivity.this, "用户名或密码有误");
						} else {
							AppUtil.showToast(LocalAuthActivity.this, "登录失败");
							finish();
						}
					}

					@Override
					public void onLogicSuccess(String rawRes, UserVo result) {
						Log.e("acmetv", "login success");
						closeProgressDialog();
						// User info is stored first, so the uid read back below for the JPush
						// alias is read after initUserInfo has received the result.
						MetaSpUtil.getInstance().initUserInfo(LocalAuthActivity.this, result);
						LoginCallBackEvent loginCallBackEvent = new LoginCallBackEvent(1);
						bus.post(loginCallBackEvent);
						AppUtil.showToast(LocalAuthActivity.this, "登录成功");
						// 设置jpush别名
						JPushInterface.setAlias(LocalAuthActivity.this, MetaSpUtil.getInstance().getUid(LocalAuthActivity.this) + "", new TagAliasCallback() {

							@Override
							public void gotResult(int code, String alias, Set<String> tags) {
								// JPush reports success as code 0; any other value is only logged.
								if (code == 0) {
									Log.i("jpush", "设置jpush别名成功" + MetaSpUtil.getInstance().getUid(LocalAuthActivity.this));
								} else {
									Log.e("jpush", "设置别名失败");
								}
							}
						});
						finish();
					}

				});
				break;
			case R.id.wx:
				// onWxAuth compares against the state string set here, so it ignores responses to
				// other WeChat requests. The scope asks for user-info access.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_acmetv";
				// Needs wxApi from onCreate. The reply does not come back here; it arrives later
				// as a WxEvent on the bus.
				wxApi.sendReq(req);
				break;
			case R.id.qq:
				onQQBtnClick();
				break;
			case R.id.weibo:
				onWeiboBtnClick();
				break;
			case R.id.register:
				// Register and forgot-password open their own screens without closing this one.
				Intent register = new Intent(LocalAuthActivity.this, RegisterActivity.class);
				startActivity(register);
				break;
			case R.id.forget_pas:
				Intent findPas = new Intent(LocalAuthActivity.this, FindPasActivity.class);
				startActivity(findPas);
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_local);
		// Views must be bound before the listeners below are attached, since inject sets every
		// field used here.
		ButterKnife.inject(this);
		bus = BusProvider.getBus();
		// Registering lets onWxAuth receive WxEvent posts; onDestroy removes the registration.
		bus.register(this);
		//获取微信AppId
		String wxAppId = AppUtil.getMetaValue(this, "wx_api_key");
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
		// 将该app注册到微信
		wxApi.registerApp(wxAppId);

		// Fetched in onCreate, before any click can reach onQQBtnClick or onWeiboBtnClick, and
		// before onActivityResult, all of which use it.
		authHelper = AuthHelper.getIntance(LocalAuthActivity.this);

		topActionBarView.setmListener(new ActionbarViewListener() {

			@Override
			public void onRightActionClicked() {

			}

			@Override
			public void onNextFinishClicked() {
			}

			@Override
			public void onFinishEditClicked() {

			}

			@Override
			public void onBackClicked() {
				// The action bar's back button mirrors onBackPressed: it closes the screen with
				// the fade and slide-down transition.
				finish();
				LocalAuthActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.base_slide_bottom_out);
			}
		});
		// All six clickable views share this activity's onClick, which dispatches on the view id.
		weiboLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgetPasText.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		accountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes this field's flag from the current length, then re-evaluates the
				// button together with the password flag. For example, account "a" with an empty
				// password leaves the button disabled.
				if (s.toString().length() > 0) {
					accountFilled = true;
				} else {
					accountFilled = false;
				}
				if (accountFilled && passwordFilled) {
					loginButton.setEnabled(true);
				} else {
					loginButton.setEnabled(false);
				}
			}
		});

		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the account watcher, applied to the password flag.
				if (s.toString().length() > 0) {
					passwordFilled = true;
				} else {
					passwordFilled = false;
				}
				if (accountFilled && passwordFilled) {
					loginButton.setEnabled(true);
				} else {
					loginButton.setEnabled(false);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so the destroyed activity stops receiving WxEvent
		// posts.
		bus.unregister(this);
	}

	// WeChat's answer to this screen's sign-in request (its state) logs in as the QQ path does
	@Subscribe
	public void onWxAuth(WxEvent event) {
		if (event.getBaseResp() instanceof SendAuth.Resp && "wechat_sdk_acmetv".equals(((SendAuth.Resp) event.getBaseResp()).state)) {
			// The WeChat response's userName and token fields become the openId and token
			// arguments, with type "weixin" and the response's expireDate as the expiry.
			SendAuth.Resp resp = (SendAuth.Resp) event.getBaseResp();
			socialLogin(resp.userName, resp.token, "weixin", resp.expireDate);
		}
	}

	// Logs in to the app's server with a third-party account token
	private void socialLogin(String openId, String token, String type, int expiresIn) {
		// Called with type "qq" or "weixin" in this class. The type is passed to
		// HttpApi.socialLogin together with the openId, token and expiry.
		HttpApi.socialLogin(LocalAuthActivity.this, type, openId, token, expiresIn, new ObjectJsonHttpResponseHandler<UserVo>(UserVo.class) {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				// A status of -1 is logged as a response-parsing failure and any other status as a
				// logic failure. Either way AuthHelper.logoutQQ is called and the screen closes.
				if (statusCode == -1) {
					Log.e("acmetv", "socialLogin 返回数据解析失败[" + responseString + "]");
				} else {
					Log.e("acmetv", "socialLogin 逻辑失败[" + responseString + "]");
				}
				AuthHelper.getIntance(LocalAuthActivity.this).logoutQQ(LocalAuthActivity.this);
				finish();
			}

			@Override
			public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
				Log.d("acmetv", "s:" + code + "error msg:" + msg);
				finish();
				AuthHelper.getIntance(LocalAuthActivity.this).logoutQQ(LocalAuthActivity.this);
			}

			@Override
			public void onLogicSuccess(String rawRes, UserVo result) {
				Log.d("acmetv", "login res:" + rawRes);
				// Stores the returned user before finishWithLogin reads the uid for the push
				// alias.
				MetaSpUtil.getInstance().initUserInfo(LocalAuthActivity.this, result);
				finishWithLogin();
			}

		});
	}

	// Announces the successful login, binds the push alias and closes the screen
	private void finishWithLogin() {
		// Posts the same event value, 1, as the password login does, so subscribers see both login
		// routes alike.
		LoginCallBackEvent loginCallBackEvent = new LoginCallBackEvent(1);
		bus.post(loginCallBackEvent);
		AppUtil.showToast(LocalAuthActivity.this, "登录成功");
		// 设置jpush别名
		JPushInterface.setAlias(LocalAuthActivity.this, "" + MetaSpUtil.getInstance().getUid(LocalAuthActivity.this), new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// Code 0 means JPush set the alias; failures are only logged and do not stop the
				// screen from closing.
				if (code == 0) {
					Log.i("jpush", "设置jpush别名成功" + MetaSpUtil.getInstance().getUid(LocalAuthActivity.this));
				} else {
					Log.e("jpush", "设置别名失败");
				}
			}
		});
		finish();
	}

	/**
	 * Sets this screen's QQ listener on the shared AuthHelper before authorization starts, so the
	 * helper holds it when the result arrives.
	 */
	public void onQQBtnClick() {
		BaseUiListener listener = new BaseUiListener(LocalAuthActivity.this) {

			@Override
			protected final void handleResult(final Object response) {
				JSONObject values;
				try {
					Log.d("====", "qq auth response received");
					// The QQ response is parsed as JSON, and access_token, openid and expires_in
					// are all required. A missing key throws JSONException, which is only printed
					// and leaves the screen open.
					values = new JSONObject(response.toString());
					QQAccessTokenKeeper.keepAccessToken(LocalAuthActivity.this, values.getString("access_token"), values.getString("openid"), values.getString("expires_in"));
					// The token is read back from QQAccessTokenKeeper instead of being taken from
					// the JSON, so socialLogin gets the values as the keeper stored them.
					final QQOauth2AccessToken accessToken = QQAccessTokenKeeper.readAccessToken(LocalAuthActivity.this);

					boolean authLocal = false;
					if (!authLocal) {
						// getExpiresIn() is divided by 1000 and cast to int; for example,
						// 7776000000 becomes 7776000.
						socialLogin(accessToken.getOpenId(), accessToken.getToken(), "qq", (int) (accessToken.getExpiresIn() / 1000L));
					} else {
						new UserInfo(LocalAuthActivity.this, authHelper.getmQQAuth().getQQToken()).getUserInfo(new BaseUiListener(LocalAuthActivity.this) {
							@Override
							protected final void handleResult(Object response) {
								try {
									JSONObject object = new JSONObject(response.toString());
									String userName = object.getString("nickname");
									QQAccessTokenKeeper.bindUsername(LocalAuthActivity.this, userName);
									finishWithLogin();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
				// A cancel or an SDK error closes the screen after the base listener's own
				// handling.
				super.onCancel();
				finish();
			}

			@Override
			public void onError(UiError e) {
				super.onError(e);
				finish();
			}
		};
		authHelper.setQQIUiListener(listener);
		authHelper.onQQBtnClick();
	}

	public void onWeiboBtnClick() {
		// Sets the Weibo result listener on the shared AuthHelper before
		// authHelper.onWeiboBtnClick starts authorization.
		authHelper.setWeiboAuthListener(new AbstractWeiboAuthListener(LocalAuthActivity.this) {

			@Override
			protected final void handleResult(final Bundle bundle) {
				Log.d("acmetv", "weibo values received");
				weiboToken = Oauth2AccessToken.parseAccessToken(bundle);
				// The token comes from the SDK's result bundle. If its session is not valid,
				// nothing else happens and the screen stays open.
				if (weiboToken.isSessionValid()) {
					AccessTokenKeeper.writeAccessToken(LocalAuthActivity.this, weiboToken);
					// The display name comes from the bundle's "userName" entry and is saved next
					// to the token.
					AccessTokenKeeper.bindUsername(LocalAuthActivity.this, bundle.getString("userName"));

					boolean authLocal = false;
					if (!authLocal) {
						// Sends the Weibo uid and token to the server as type "sina", with
						// getExpiresTime() divided by 1000 and cast to int. Its callbacks do the
						// same as those in socialLogin.
						HttpApi.socialLogin(LocalAuthActivity.this, "sina", weiboToken.getUid(), weiboToken.getToken(), (int) (weiboToken.getExpiresTime() / 1000), new ObjectJsonHttpResponseHandler<UserVo>(UserVo.class) {

							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
								if (statusCode == -1) {
									Log.e("acmetv", "socialLogin 返回数据解析失败[" + responseString + "]");
								} else {
									Log.e("acmetv", "socialLogin 逻辑失败[" + responseString + "]");
								}
								AuthHelper.getIntance(LocalAuthActivity.this).logoutQQ(LocalAuthActivity.this);
								finish();
							}

							@Override
							public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
								Log.d("acmetv", "s:" + code + "error msg:" + msg);
								finish();
								AuthHelper.getIntance(LocalAuthActivity.this).logoutQQ(LocalAuthActivity.this);
							}

							@Override
							public void onLogicSuccess(String rawRes, UserVo result) {
								Log.d("acmetv", "login res:" + rawRes);
								MetaSpUtil.getInstance().initUserInfo(LocalAuthActivity.this, result);
								finishWithLogin();
							}

						});
					} else {
						finishWithLogin();
					}
				}
			}

			@Override
			public void onCancel() {
				// Cancelling shows a toast and closes the screen; an SDK exception shows its
				// message and also closes it.
				AppUtil.showToast(LocalAuthActivity.this, "取消授权登录");
				finish();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				AppUtil.showToast(LocalAuthActivity.this, "授权异常 : " + e.getMessage());
				finish();
			}
		});
		authHelper.onWeiboBtnClick();
	}

}
