/*
 * Shares an invitation to QQ, Weibo or WeChat from a screen with three buttons. onCreate binds the
 * views, prepares the WeChat and Tencent APIs, creates the temp directory and registers on the
 * Otto bus, and onClick then starts one of three paths. Weibo writes the app icon to a file, runs
 * SSO authorization and, on success, stores the token and shows a posting popup. QQ logs in and
 * then shares on a new thread through shareRunnable, which reads shareBundle. WeChat builds a
 * thumbnail of at most 32 KB on a new thread and sends a webpage request, setting wxShared so that
 * wxResponseCallback records a statistic.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.data.ShareVo;
import tv.cylenor.x.events.WxEvent;
import tv.cylenor.x.share.SharePopview;
import tv.cylenor.x.share.ShareToWeiboPopview;
import tv.cylenor.x.share.social.AccessTokenKeeper;
import tv.cylenor.x.share.social.weibo.RequestListener;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.views.TopActionBarView;

/**
 * Invites friends by sharing an invitation link to QQ, Weibo or WeChat.
 */
public class InviteFriendActivity extends BaseActivity implements IConstants, View.OnClickListener{
	/**
	 * The generated injector assigns these fields directly, so they cannot be private.
	 */
	@InjectView(R.id.top_action_bar )
	TopActionBarView topActionBar;
	@InjectView(R.id.qq )
	LinearLayout shareToQqButton;
	@InjectView(R.id.wechat )
	LinearLayout shareToWechatButton;
	
	@InjectView(R.id.weibo )
	LinearLayout shareToWeiboButton;
	ShareToWeiboPopview shareToWeiboPopview;
	/**
	 * Each outcome is reported here with a type code, 3 for Weibo and 2 for QQ; the WeChat path
	 * does not call it.
	 */
	SharePopview.OnShareListener shareListener;
	/**
	 * Replaced on each Weibo click; onActivityResult forwards results to it, so it must still be
	 * set when the authorization screen returns.
	 */
	private SsoHandler ssoHandler;
	Tencent tencent;
	private WeiboAuth weiboAuth;
	private File weiboShareFile=null;
	/**
	 * Created in onCreate; without it, opening the Weibo file would throw a FileNotFoundException,
	 * which the Weibo branch catches and prints.
	 */
	private File tmpDirectory = new File(Environment.getExternalStorageDirectory() + "/cylenor/tmp/");
	IWXAPI wxApi;
	/**
	 * Stays true once set, so any WxEvent after the first WeChat share is counted.
	 */
	boolean wxShared=false;
	
	public SsoHandler getmSsoHandler() {
		return ssoHandler;
	}
	public void setmSsoHandler(SsoHandler mSsoHandler) {
		this.ssoHandler = mSsoHandler;
	}
	public Tencent getmTencent() {
		return tencent;
	}
	public void setmTencent(Tencent mTencent) {
		this.tencent = mTencent;
	}
	
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so wxResponseCallback only receives
	 * events between those two calls.
	 */
	private Bus bus = BusProvider.getBus();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend);
		// Must follow setContentView, because the views are looked up in the inflated layout; the
		// listener calls below would hit null fields if placed before it.
		ButterKnife.inject(this);
		
		// Only the back action does anything: it closes the screen.
		topActionBar.setmListener(new TopActionBarView.ActionbarViewListener() {
			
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
				finish();
			}
		});
		
		// The same id is used to create the API and to register it, which WeChat needs before
		// sendReq in the WeChat branch can reach the app.
		String appId = AppUtil.getMetaValue(this, "wx_api_key");
		wxApi = WXAPIFactory.createWXAPI(this, appId, true);
		wxApi.registerApp(appId);
		
		// Used by the QQ login in onClick and by shareRunnable.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID",this.getApplicationContext());
		
		// All three callbacks are empty, so the type codes passed in have no effect here.
		shareListener= new SharePopview.OnShareListener() {
			
			@Override
			public void onSuccessShare(int fromType) {
				
				
			}
			
			@Override
			public void onFailShare(int fromType) {
				
				
			}
			
			@Override
			public void onCancelShare(int fromType) {
				
				
			}
		};
		
		
		// mkdirs returns false when the path already exists, which is harmless here.
		tmpDirectory.mkdirs();
		shareToQqButton.setOnClickListener(this);
		shareToWechatButton.setOnClickListener(this);
		shareToWeiboButton.setOnClickListener(this);
		bus.register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 bus.unregister(this);
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.weibo://微博
				
				// Same path as tmpDirectory plus a file name; an existing file is overwritten on
				// each click.
				weiboShareFile = new File(Environment.getExternalStorageDirectory() + "/cylenor/tmp/weiboShare.jpg");
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(weiboShareFile);
					Drawable drawable = getResources().getDrawable(R.drawable.icon);
			        // Only IOException is caught, so a drawable that is not a BitmapDrawable would
			        // throw ClassCastException out of onClick.
			        BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;  
			        Bitmap bmp = bmpDrawable.getBitmap();
					// PNG is lossless, so the quality value 100 has no effect.
					bmp.compress(CompressFormat.PNG, 100, fos);
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://share.example",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				ssoHandler = new SsoHandler(this, weiboAuth);
				// The result comes back through onActivityResult, which passes it to
				// ssoHandler.authorizeCallBack, and from there to these callbacks.
				ssoHandler.authorize(new WeiboAuthListener() {
					
					@Override
					public void onWeiboException(WeiboException e) {
						AppUtil.showToast(InviteFriendActivity.this,
								getResources().getString(R.string.weibo_share_error) + " : " + e.getMessage());
						shareListener.onFailShare(3);
					}
					
					@Override
					public void onComplete(Bundle values) {
						// only the keys are logged, the bundle carries the access token
						Log.d("onTest",values.keySet().toString());
						// The token is parsed from the returned bundle and persisted before the
						// popup is built.
						Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
						AccessTokenKeeper.writeAccessToken(InviteFriendActivity.this, accessToken);
						// shareVo is shared with the other paths and is rebuilt here on each
						// successful authorization.
						shareVo=new ShareVo();
						shareVo.setTitle(getString(R.string.invite_title));
						shareVo.setContentAndlink(getString(R.string.invite_summary));
						Log.d("cylenor", "shareVo:"+shareVo.toString());
						
						if (shareVo != null) {
							// The popup is anchored to the top bar; results of the post come back
							// through this RequestListener, with failures reported as type 3 and
							// success also logged as the wb_invite event.
							shareToWeiboPopview = new ShareToWeiboPopview(
									InviteFriendActivity.this, topActionBar,
											new RequestListener() {
											
											@Override
											public void onIOException(IOException e) {
												AppUtil.showToast(
														InviteFriendActivity.this,
														getString(R.string.weibo_share_exception)
																+ e.toString());
												shareListener.onFailShare(3);
											}
											
											@Override
											public void onError(WeiboException e) {
												AppUtil.showToast(InviteFriendActivity.this,
														getString(R.string.share_fail) + " : "
																+ e.toString());
												Log.d("onFailure", e.toString());
												shareListener.onFailShare(3);
											}
											
											@Override
											public void onComplete(String response) {
												AppUtil.showToast(InviteFriendActivity.this,
														getString(R.string.share_success));
												shareListener.onSuccessShare(3);
												StatistiesManager.getStatistiesManager().statisticsEvent(
														InviteFriendActivity.this, "wb_invite");
											}
											
											@Override
											public void popDiss() {
												
											}
										}, shareVo);
								shareToWeiboPopview.setShareVo(shareVo);
							}
						shareToWeiboPopview.show();
					}
					
					@Override
					public void onCancel() {
						AppUtil.showToast(InviteFriendActivity.this,
								getString(R.string.cancel_weibo_share));
						shareListener.onCancelShare(3);
					}
				});
				
				
				break;
			
			case R.id.qq: //QQ
				// A comma-separated list of permissions passed to tencent.login.
				String token = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,add_t,add_pic_t,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
				// BaseUiListener turns onComplete into handleComplete and shows a toast on error;
				// cancelling the login does nothing.
				tencent.login(this, token, new BaseUiListener(this) {
					
					@Override
					protected void handleComplete() {
						
						shareVo=new ShareVo();
				        shareVo.setUrl(getString(R.string.local_app_icon_url));
				        Bundle params = new Bundle();
				        params.putString("title", getString(R.string.invite_title));
				        params.putString("summary", getString(R.string.invite_summary));
				        params.putString("imageUrl", shareVo.getUrl());
				        params.putString("targetUrl",
				        		getString(R.string.invite_share_url));
				        params.putString("site", getString(R.string.invite_share_url));
				        params.putString("appName", getString(R.string.app_name));
				        // shareRunnable reads the field, not this local, so it must be assigned
				        // before the thread starts.
				        shareBundle = params;
				        new Thread(shareRunnable).start();
						
					}
				});
				
				
				break;
			
			case R.id.wechat://微信
				// Runs off the main thread because the thumbnail may be downloaded from a URL.
				new Thread() {
					public void run() {
						shareVo = new ShareVo();
				        Bitmap thumb = null;
				        // An http URL is downloaded, another non-empty URL leaves thumb null, and
				        // an empty one falls back to the app icon.
				        if (!TextUtils.isEmpty(shareVo.getUrl())) {
							if (shareVo.getUrl().startsWith("http")) {
				        		try {
				        			thumb = BitmapFactory.decodeStream(new URL(shareVo.getUrl())
				        					.openStream());
				        		} catch (IOException e) {
				        			e.printStackTrace();
				        		}
				        	}
				        } else {
				        	thumb = BitmapFactory.decodeResource(getResources(),
				        			R.drawable.icon);
				        }
				        
				        byte[] tmpByteArrays=AppUtil.bmpToByteArray(thumb, false,100);
				        // The first encoding's length is kept so the loop can tell when a lower
				        // quality no longer shrinks the output.
				        int beforeDcreaseLeng=tmpByteArrays.length;
				        int qualityParam=60;
				        boolean isJpeg=true;
				        // Loops until the array is at most 32768 bytes. The first encoding path
				        // lowers quality before encoding: 50, then 40, then 30. If a pass gives
				        // exactly the original length, isJpeg is cleared and quality reset to 60.
				        // The PNG path then encodes at the current value and lowers it afterwards,
				        // so the order is 60, 50, and so on.
				        while (tmpByteArrays.length > 32*1024) {
				        	if (isJpeg) {
					        	qualityParam=qualityParam-10;
								tmpByteArrays= AppUtil.bmpToByteArray(thumb, false,qualityParam);
				        	}else {
				        		tmpByteArrays= AppUtil.bmpToByteArray(thumb, false,qualityParam,CompressFormat.PNG);
					        	qualityParam=qualityParam-10;
							}
				        	if (beforeDcreaseLeng==tmpByteArrays.length) {
				        		isJpeg=false;
				        		qualityParam=60;
							}
						}
				        WXWebpageObject webpage = new WXWebpageObject();
				        webpage.webpageUrl =getResources().getString(R.string.invite_share_url);
				        WXMediaMessage msg = new WXMediaMessage(webpage);
				        msg.title = getString(R.string.invite_title);
				        msg.description = getString(R.string.invite_summary);
				        msg.thumbData = tmpByteArrays;
				        
				        // Set before sendReq so a response event arriving right after the request
				        // is already counted.
				        wxShared = true;
				        
				        SendMessageToWX.Req req = new SendMessageToWX.Req();
				        // The timestamp makes each transaction string distinct, so responses can
				        // be matched to requests.
				        req.transaction = "webpage" + System.currentTimeMillis();
				        req.message = msg;
				        // scene 0: send to a chat session
				        req.scene = 0;
						wxApi.sendReq(req);
					};
				}.start();

				break;
			default:
				break;
		}
	}
	
	/**
	 * Holds the activity only to build error toasts. Subclasses supply handleComplete, which runs
	 * for any response because onComplete ignores the response object.
	 */
	public static abstract class BaseUiListener implements IUiListener {
		
		private InviteFriendActivity activity;
		public BaseUiListener(InviteFriendActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onCancel() {
			
			
		}

		@Override
		public void onComplete(Object response) {
			handleComplete();
		}
		
		protected abstract void handleComplete();

		@Override
		public void onError(UiError e) {
			
			Log.d("onError", "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
			AppUtil.showToast(activity, activity.getResources().getString(R.string.qq_auth_fail)
					+ "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
		}
		
	}
	
	
	/**
	 * Rewritten by each share path on every click.
	 */
	ShareVo shareVo;
	/**
	 * Written by the QQ login completion and read by shareRunnable.
	 */
	Bundle shareBundle=null;
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread;
	 * messages from obtainMessage without arguments carry arg1 0.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			 Log.v("onTest", "handleMessage:"+msg.arg1);
		};
	};
	
	/**
	 * Runs on the thread started by the QQ login completion. It calls shareToQQ with shareBundle
	 * and overrides cancel and error to report type 2 to shareListener.
	 */
	Runnable shareRunnable = new Runnable() {
		
		@Override
		public void run() {
			tencent.shareToQQ(InviteFriendActivity.this, shareBundle, new BaseUiListener(InviteFriendActivity.this) {
				
				@Override
				protected void handleComplete() {
					AppUtil.showToast(InviteFriendActivity.this, getResources().getString(R.string.share_success));
					shareListener.onSuccessShare(2);
					StatistiesManager.getStatistiesManager().statisticsEvent(InviteFriendActivity.this, "QQ_invite");
				}
				
				@Override
				public void onCancel() {
					shareListener.onCancelShare(2);
					
				}
				
				@Override
				public void onError(UiError e) {
					Log.e("cylenor",getString(R.string.share_fail) + " code:" + e.errorCode + ", msg:"
							+ e.errorMessage + ", detail:" + e.errorDetail);
					AppUtil.showToast(InviteFriendActivity.this, getString(R.string.share_fail)
							+ " code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
					shareListener.onFailShare(2);
				}
			});
			
			
			// Sent as soon as shareToQQ returns, not when the share finishes.
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
		}
	};
	
	@Subscribe
	public void wxResponseCallback(WxEvent wxEvent) {
		// Only events after a WeChat share has been sent are counted as wx_invite.
		if (wxShared) {
			StatistiesManager.getStatistiesManager().statisticsEvent(this, "wx_invite");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ssoHandler stays null until the first Weibo click, so results for other requests are
		// ignored here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
