/*
 * Holds one shared helper that registers the WX API when it is built and starts Weibo SSO or QQ
 * login on demand. Callers set the matching listener first, then call the button method. The SDK
 * objects each button method creates are kept in fields and exposed through the getters, and
 * logoutQQ acts on the kept QQAuth.
 */
package tv.cylenor.x.share.social.auth;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;

import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

public class AuthHelper implements IConstants {

	private static AuthHelper instance;

	private Context context;

	/** 微博客户端接口主函数 */
	private SsoHandler ssoHandler;

	/** 微博OAuth主函数 */
	private WeiboAuth weiboAuth;

	/** 微博登陆授权回调监听 */
	private WeiboAuthListener weiboListener;

	/** QQ登陆授权主函数 */
	private QQAuth qqAuth;

	/** QQ登陆授权回调监听 */
	private IUiListener qqListener;

	/** 微信认证工具实例 */
	private IWXAPI wxApi;

	/**
	 * AuthHelper单例构造函数
	 * 
	 * @param context
	 */
	public AuthHelper(Context context) {
		this.context = context;
		// The value read under "wx_api_key" is used both to create the API and to register the app
		// with it.
		String key = AppUtil.getMetaValue(context, "wx_api_key");
		wxApi = WXAPIFactory.createWXAPI(context, key, true);
		wxApi.registerApp(key);
	}

	/**
	 * 单例模式
	 * 
	 * @param context
	 * @return AuthHelper实例
	 */
	public static AuthHelper getIntance(Context context) {
		// Only the first call's context is stored; later calls return the same instance and ignore
		// their argument.
		if (instance == null) {
			instance = new AuthHelper(context);
		}
		return instance;
	}

	/**
	 * 执行QQ注销操作
	 * 
	 * @param context
	 *            Activity上下文
	 */
	public void logoutQQ(Context context) {
		// Does nothing until onQQBtnClick has created qqAuth.
		if (qqAuth != null) {
			qqAuth.logout(context);
		}
	}

	/**
	 * 取得QQAuth对象
	 * 
	 * @return QQAuth对象
	 */
	public QQAuth getmQQAuth() {
		return qqAuth;
	}

	/**
	 * 取得SsoHandler对象
	 * 
	 * @return SsoHandler对象
	 */
	public SsoHandler getmSsoHandler() {
		// Null until onWeiboBtnClick has run.
		return ssoHandler;
	}

	/**
	 * 调用方法需继承设置回调监听函数setWeiboAuthListener(...)
	 */
	public void onWeiboBtnClick() {
		// Each click builds a new WeiboAuth and SsoHandler, replacing the previous ones, before
		// the listener is checked; the context must be an Activity for the cast below.
		weiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "http://redirect.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler((Activity) context, weiboAuth);
		// setWeiboAuthListener must be called first, or a NullPointerException is thrown.
		if (weiboListener == null) {
			throw new NullPointerException("weiboAuthListener not inited");
		}
		ssoHandler.authorize(weiboListener);

	}

	/**
	 * 调用方法需继承设置回调监听函数setQQIUiListener(...)
	 */
	public void onQQBtnClick() {
		// Each click creates a new QQAuth, which replaces the one that logoutQQ and getmQQAuth
		// use.
		qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", context);
		// setQQIUiListener must be called first, or this throws.
		if (qqListener == null) {
			throw new NullPointerException("mQQAuth not inited");
		}
		qqAuth.login((Activity) context,
				"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,add_t,add_pic_t,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo",
				qqListener);
	}

	/**
	 * 设置微博登陆回调监听
	 * 
	 * @param listener
	 *            回调处理实例
	 */
	public void setWeiboAuthListener(WeiboAuthListener listener) {
		this.weiboListener = listener;
	}

	/**
	 * 设置QQ登陆回调监听
	 * 
	 * @param listener
	 *            回调处理实例
	 */
	public void setQQIUiListener(IUiListener listener) {
		this.qqListener = listener;
	}

}
