/*
 * Shows a share sheet for a ShareVo passed in the launching intent under share_data, and sends it
 * to the service the user picks. onCreate injects the views, registers the WeChat API, creates the
 * Tencent instance and routes each option's click to onClick. WeChat sharing compresses a
 * thumbnail on a worker thread. The QQ and Tencent Weibo options first log in through loginQQ,
 * whose listener either runs shareRunnable with shareBundle or opens a text popup. Weibo
 * authorizes through SsoHandler, which relies on onActivityResult to deliver its result, and each
 * outcome ends by calling finish.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import tv.cylenor.x.R;
import tv.cylenor.x.data.ShareVo;
import tv.cylenor.x.share.ShareToQQzonePopview;
import tv.cylenor.x.share.ShareToWeiboPopview;
import tv.cylenor.x.share.social.AccessTokenKeeper;
import tv.cylenor.x.share.social.QQAccessTokenKeeper;
import tv.cylenor.x.share.social.weibo.RequestListener;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

public class ShareApiActivity extends Activity implements View.OnClickListener, IConstants {

	LinearLayout shareToWechat;

	LinearLayout lShareToQQ;

	LinearLayout shareToWeibo;

	RelativeLayout cancel;

	LinearLayout more;

	LinearLayout shareToqqZone;

	LinearLayout shareToTencentWeibo;

	View mArchor;

	/**
	 * Set to this in onCreate. Callbacks and worker threads use it as the context for toasts,
	 * string resources and SDK calls.
	 */
	Activity hostActivity;

	/**
	 * ssoHandler is created only in the Weibo branch of onClick and is read by onActivityResult.
	 * tencent is created in onCreate and used for login and for both QQ share calls.
	 */
	private WeiboAuth weiboAuth;
	Weibo weibo;
	private SsoHandler ssoHandler;
	Tencent tencent;
	/**
	 * The file saveShareImage writes to. Each path that calls saveShareImage assigns this field
	 * first, because saveShareImage opens it directly.
	 */
	private File shareImageFile = null;
	private File imgFileDir = new File(Environment.getExternalStorageDirectory() + "/appshare/tmp/");

	ShareVo shareVo;
	ShareToWeiboPopview weiboPopview;
	ShareToQQzonePopview qzonePopview;

	IWXAPI wxApi;

	/**
	 * Returns the first child of the window's content frame, which is the root of the layout set
	 * in onCreate. Several share paths hide it while an SDK screen or popup takes over.
	 */
	private static View findContentView(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return content.getChildAt(0);
	}

	/**
	 * Writes the camera drawable as a quality-100 PNG into shareImageFile, even though the name
	 * ends in .jpg. An IOException is only printed, and the stream is closed in finally whether or
	 * not the write succeeded.
	 */
	private void saveShareImage() {

		FileOutputStream fOutput = null;
		try {
			fOutput = new FileOutputStream(shareImageFile);
			Bitmap image = ((BitmapDrawable) hostActivity.getResources().getDrawable(R.drawable.camera)).getBitmap();
			image.compress(Bitmap.CompressFormat.PNG, 100, fOutput);
			fOutput.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fOutput != null)
				try {
					fOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Logs in with the Tencent SDK and stores the returned token. When shareToQzone is true it
	 * then opens the Tencent Weibo text popup; otherwise it builds the QQ share bundle and sends
	 * it on a new thread. The Qzone option in onClick shares directly and never calls this method.
	 */
	private void loginQQ(final boolean shareToQzone) {
		IUiListener listener = new ShareApiActivity$BaseUiListener(this) {
			@Override
			protected final void onResult(Object o) {
				try {
					// The login response is parsed from its string form as JSON. A missing
					// access_token, openid or expires_in throws JSONException, which is printed
					// and ends the callback without sharing or finishing.
					JSONObject json = new JSONObject(o.toString());
					QQAccessTokenKeeper.keepAccessToken(hostActivity,
							json.getString("access_token"),
							json.getString("openid"),
							json.getString("expires_in"));

					final String accessToken = json.getString("access_token");
					final String openId = json.getString("openid");
					final String expiresIn = json.getString("expires_in");
					if (shareToQzone) {
						// Building and showing the popup goes through runOnUiThread, so the view
						// work runs on the main thread whatever thread delivered the login result.
						hostActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (shareVo != null) {
									qzonePopview = new ShareToQQzonePopview(hostActivity, mArchor, new ShareToQQzonePopview.ShareCallback() {

										@Override
										public void onShare(final String text) {
											QQAccessTokenKeeper.readAccessToken(hostActivity);
											// The token is built from the access token, expiry and
											// open id captured from the login response above.
											QQToken qqToken = new QQToken("YOUR_QQ_APP_ID");
											qqToken.setAccessToken(accessToken, expiresIn);
											qqToken.setOpenId(openId);
											qqToken.setAuthSource(2);

											weibo = new Weibo(hostActivity, qqToken);

											// sendText is started on a separate thread. Its result
											// callbacks then use runOnUiThread to dismiss the
											// popup.
											new Thread(new Runnable() {
												@Override
												public void run() {
													weibo.sendText(text, new ShareApiActivity$BaseUiListener(ShareApiActivity.this) {
														@Override
														protected final void onResult(Object o) {
															AppUtil.showToast(hostActivity, hostActivity.getResources().getString(R.string.share_success));
															hostActivity.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	qzonePopview.dismiss();
																}
															});
															finish();
														}

														@Override
														public void onCancel() {
															Toast.makeText(hostActivity, "取消分享", Toast.LENGTH_SHORT).show();
															hostActivity.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	qzonePopview.dismiss();
																	finish();
																}
															});
															finish();
														}

														@Override
														public void onError(UiError uiError) {
															Log.e("appshare", hostActivity.getString(R.string.share_error) + " code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
															AppUtil.showToast(hostActivity, hostActivity.getString(R.string.share_error) + " code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
															hostActivity.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	qzonePopview.dismiss();
																}
															});

															Toast.makeText(hostActivity, "分享失败", Toast.LENGTH_SHORT).show();
															finish();
														}
													});
												}

											}).start();
										}

										@Override
										public void popDiss() {
											finish();
										}
									}, shareVo);
								}
								qzonePopview.setTitle("分享到腾讯微博");
								qzonePopview.show();
							}
						});
					} else {

						// Both branches put the same five keys with the same values, so whether
						// the image url is empty does not change the bundle. appName is added
						// after either branch.
						final Bundle params = new Bundle();
						if (TextUtils.isEmpty(shareVo.getUrl())) {
							params.putString("title", shareVo.getTitle());
							params.putString("summary", shareVo.getContent());
							params.putString("imageUrl", shareVo.getUrl());
							params.putString("targetUrl", shareVo.getLinkUrl());
							params.putString("site", shareVo.getLinkUrl());
						} else {
							params.putString("title", shareVo.getTitle());
							params.putString("imageUrl", shareVo.getUrl());
							params.putString("summary", shareVo.getContent());
							params.putString("targetUrl", shareVo.getLinkUrl());
							params.putString("site", shareVo.getLinkUrl());
						}
						
						params.putString("appName", hostActivity.getString(R.string.app_name));
						// shareRunnable reads shareBundle when it runs, so the field is assigned
						// before the thread starts.
						shareBundle = params;
						new Thread(shareRunnable).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		// The scope string lists the permissions requested at login. The listener above receives
		// the login result.
		tencent.login(hostActivity,
				"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,add_t,add_pic_t,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
				listener);
	}

	public ShareVo getShareVo() {
		return shareVo;
	}

	public SsoHandler getmSsoHandler() {
		return ssoHandler;
	}

	public Tencent getmTencent() {
		return tencent;
	}

	/**
	 * Weibo SSO returns through this activity's result. Forwarding it to the SsoHandler is what
	 * delivers onComplete, onCancel or onWeiboException to the listener set in onClick. Before the
	 * Weibo option is chosen ssoHandler is null, so results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (getmSsoHandler() != null) {
			getmSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Cases that return leave the activity open for their asynchronous callbacks to call finish.
	 * Cases that break (WeChat, more and cancel) reach the finish at the end at once.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareToWechat: {
			new Thread() {
				@Override
				public void run() {
					Bitmap bmpThumb = null;
					// A url starting with http is downloaded and decoded as the thumbnail. A
					// non-empty url with any other start leaves bmpThumb null, and an empty url
					// falls back to the camera drawable.
					if (!TextUtils.isEmpty(shareVo.getUrl())) {
						if (shareVo.getUrl().startsWith("http")) {
							try {
								URL url = new URL(shareVo.getUrl());
								InputStream is = url.openStream();
								bmpThumb = BitmapFactory.decodeStream(is);
								is.close();
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else {
						Resources res = hostActivity.getResources();
						bmpThumb = BitmapFactory.decodeResource(res, R.drawable.camera);
					}

					// lastDataLen keeps the size of the quality-100 encoding. Each default-format
					// step is compared with it to see whether lowering quality changed the output
					// at all.
					byte[] data = AppUtil.bmpToByteArray(bmpThumb, false, 100);
					int lastDataLen = data.length;

					// shrink the thumbnail until it is at most 32 KB or the quality steps run out
					int quality = 60;
					boolean isChangeToPng = false;
					// With quality starting at 60, the default-format steps encode at 50, 40, 30,
					// 20, 10 and 0, stopping as soon as the data is at most 32768 bytes. If a step
					// returns exactly lastDataLen bytes, it switches to PNG, resets quality to 60
					// and encodes at 60, 50 and so on down to 10. When no step fits, the last
					// encoding is still sent.
					while (data.length > (32 * 1024) && quality > 0) {

						if (!isChangeToPng) {
							quality -= 10;
							data = AppUtil.bmpToByteArray(bmpThumb, false, quality);
						} else {
							data = AppUtil.bmpToByteArray(bmpThumb, false, quality, Bitmap.CompressFormat.PNG);
							quality -= 10;
						}
						if (!isChangeToPng && lastDataLen == data.length) {
							quality = 60;
							isChangeToPng = true;
						}
					}

					WXMediaMessage msg = null;
					// Both branches build a webpage message with the same title, description and
					// thumbnail. Only the link differs: the ShareVo link url when an image url is
					// set, and the c2c_share_url string otherwise.
					if (!TextUtils.isEmpty(shareVo.getUrl())) {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = shareVo.getLinkUrl();
						msg = new WXMediaMessage(webpage);
						msg.title = shareVo.getTitle();
						msg.description = shareVo.getContent();
						msg.thumbData = data;
					} else {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = hostActivity.getResources().getString(R.string.c2c_share_url);
						msg = new WXMediaMessage(webpage);
						msg.title = shareVo.getTitle();
						msg.description = shareVo.getContent();
						msg.thumbData = data;
					}

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The transaction joins a prefix with the current time, so each request gets a
					// distinct tag. The scene posts to the timeline rather than a chat.
					req.transaction = "webpage" + System.currentTimeMillis();
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					wxApi.sendReq(req);
				}
			}.start();

			break;
		}

		case R.id.shareToqq:
			loginQQ(false);
			return;
		case R.id.shareToWeibo:
			findContentView(this).setVisibility(View.GONE);
			shareImageFile = new File(Environment.getExternalStorageDirectory() + "/appshare/tmp/weiboShare.jpg");
			saveShareImage();

			// The auth listener only stores the token and opens the popup. The popup's
			// RequestListener then handles success, an IO error, an API error or dismissal, and
			// each of them finishes the activity.
			weiboAuth = new WeiboAuth(hostActivity, "YOUR_WEIBO_APP_KEY", "http://appshare.example",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			ssoHandler = new SsoHandler(hostActivity, weiboAuth);
			ssoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onWeiboException(WeiboException e) {
					AppUtil.showToast(hostActivity, hostActivity.getResources().getString(R.string.wb_auth_fail) + " : " + e.getMessage());
					finish();

				}

				@Override
				public void onComplete(Bundle values) {
					Log.d("onTest", values.keySet().toString());
					// The token parsed from the returned bundle is saved through AccessTokenKeeper
					// before the popup is created.
					Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
					AccessTokenKeeper.writeAccessToken(hostActivity, accessToken);
					if (shareVo != null) {

						weiboPopview = new ShareToWeiboPopview(hostActivity, mArchor, new RequestListener() {

							@Override
							public void onComplete(String response) {
								AppUtil.showToast(hostActivity, hostActivity.getString(R.string.share_success));
								finish();
							}

							@Override
							public void onIOException(IOException e) {
								AppUtil.showToast(hostActivity, hostActivity.getString(R.string.share_error1) + e.toString());
								finish();
							}

							@Override
							public void onError(WeiboException e) {
								AppUtil.showToast(hostActivity, hostActivity.getString(R.string.share_error) + " : " + e.toString());
								Log.d("onFailure", e.toString());
								finish();
							}

							@Override
							public void popDiss() {
								finish();
							}
						}, shareVo);
						weiboPopview.setShareVo(shareVo);
					}
					weiboPopview.show();
				}

				@Override
				public void onCancel() {
					AppUtil.showToast(hostActivity, hostActivity.getString(R.string.wb_auth_cancel));
					finish();
				}
			});
			return;

		case R.id.more:
			// Shares only the content text through the system chooser. Because this case breaks,
			// onClick finishes this activity right after starting the chooser.
			Intent intent = new Intent(Intent.ACTION_SEND);
			shareImageFile = new File(Environment.getExternalStorageDirectory() + "/appshare/tmp/weiboShare.jpg");
			intent.putExtra(Intent.EXTRA_TEXT, shareVo.getContent());
			intent.setType("text/plain");
			hostActivity.startActivity(Intent.createChooser(intent, hostActivity.getString(R.string.share_image)));
			break;

		case R.id.shareToqqZone:
			findContentView(this).setVisibility(View.GONE);
			shareImageFile = new File(Environment.getExternalStorageDirectory() + "/appshare/tmp/weiboShare.jpg");
			saveShareImage();
			if (shareVo != null) {
				// The image url goes in as a one-element list under imageUrl, unlike the QQ bundle
				// in loginQQ, which puts a single string.
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				final ArrayList<String> imgPathList = new ArrayList<String>();
				Log.d("share", "image url:" + shareVo.getUrl());
				params.putString("title", shareVo.getTitle());// 动态的标题
				params.putString("summary", shareVo.getContent());// 动态的内容
				imgPathList.add(shareVo.getUrl());// 图片地址
				params.putStringArrayList("imageUrl", imgPathList);
				params.putString("targetUrl", shareVo.getLinkUrl());// 动态的跳转地址
				// This local copy shadows the field, so the thread and its listener capture the
				// activity as it stands at this point.
				final Activity hostActivity = this.hostActivity;
				Log.d("Share", "share to qq zone");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// shareToQzone is called on a new thread. Each outcome shows a toast and
						// finishes the activity.
						tencent.shareToQzone(hostActivity, params, new IUiListener() {
							@Override
							public void onCancel() {
								AppUtil.showToast(hostActivity, "取消分享");
								finish();
							}

							@Override
							public void onComplete(Object o) {
								AppUtil.showToast(hostActivity, "分享成功");
								finish();
							}

							@Override
							public void onError(UiError uiError) {
								AppUtil.showToast(hostActivity, "分享错误: " + uiError.errorMessage);
								finish();
							}
						});
					}
				}).start();
			}
			return;

		case R.id.shareToTencentWeibo:
			findContentView(this).setVisibility(View.GONE);
			shareImageFile = new File(Environment.getExternalStorageDirectory() + "/appshare/tmp/weiboShare.jpg");
			saveShareImage();
			loginQQ(true);
			return;

		case R.id.cancel:
			break;
		default:
			return;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		// Injection has to come after setContentView, because the views are looked up in that
		// layout, and before the fields are used below.
		ButterKnife.inject(this);
		String wx_api_key = null;
		wx_api_key = AppUtil.getMetaValue(this, "wx_api_key");

		// The key is read through AppUtil.getMetaValue under the name wx_api_key. registerApp uses
		// the same key before any sendReq in onClick.
		wxApi = WXAPIFactory.createWXAPI(this, wx_api_key, true);
		wxApi.registerApp(wx_api_key);

		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hostActivity = this;
		cancel.setOnClickListener(this);
		shareToWechat.setOnClickListener(this);
		lShareToQQ.setOnClickListener(this);
		shareToWeibo.setOnClickListener(this);
		shareToqqZone.setOnClickListener(this);
		shareToTencentWeibo.setOnClickListener(this);
		more.setOnClickListener(this);

		// shareVo comes from the share_data extra. When the extra is missing, a toast is shown and
		// the activity is finished.
		shareVo = (ShareVo) getIntent().getSerializableExtra("share_data");
		if (shareVo == null) {
			Toast.makeText(this, "分享内容不能为空", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	public void setShareVo(ShareVo shareVo) {
		this.shareVo = shareVo;
	}

	public void setmSsoHandler(SsoHandler ssoHandler) {
		this.ssoHandler = ssoHandler;
	}

	public void setmTencent(Tencent tencent) {
		this.tencent = tencent;
	}

	/**
	 * Set by loginQQ just before it starts shareRunnable on a new thread.
	 */
	Bundle shareBundle = null;
	/**
	 * Created on the thread that constructs the activity, the main thread, so messages sent from
	 * shareRunnable are handled there. It only logs arg1, which obtainMessage leaves at 0.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.v("onTest", "handleMessage:" + msg.arg1);
		}
	};
	/**
	 * Runs on the worker thread started by loginQQ and passes shareBundle to shareToQQ. Success
	 * and error show a toast, and success, cancel and error all finish the activity.
	 */
	Runnable shareRunnable = new Runnable() {

		@Override
		public void run() {
			tencent.shareToQQ(hostActivity, shareBundle, new ShareApiActivity$BaseUiListener(ShareApiActivity.this) {
				@Override
				protected final void onResult(Object o) {
					AppUtil.showToast(hostActivity, hostActivity.getResources().getString(R.string.share_success));
					finish();
				}

				@Override
				public void onCancel() {
					finish();
				}

				@Override
				public void onError(UiError uiError) {
					Log.e("appshare", hostActivity.getString(R.string.share_error) + " code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
					AppUtil.showToast(hostActivity, hostActivity.getString(R.string.share_error) + " code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
					finish();
				}
			});

			// The message is sent as soon as shareToQQ returns, not when the share result arrives
			// through the listener.
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
		}
	};

}
