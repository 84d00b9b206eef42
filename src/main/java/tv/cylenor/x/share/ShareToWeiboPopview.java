/*
 * Shows a popup that previews an image and editable text and posts them to Weibo directly through
 * StatusesAPI. The constructor reads the saved token from AccessTokenKeeper and creates the API
 * client only when that session is valid. The send button checks the text length, uploads by URL
 * or by a local file, dismisses the popup and clears the stored token. Every dismissal ends in
 * listener.popDiss. Unlike the QQ zone popup, show() drops the window below the anchor.
 */
package tv.cylenor.x.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.squareup.picasso.Picasso;

import tv.cylenor.x.R;
import tv.cylenor.x.data.ShareVo;
import tv.cylenor.x.share.social.AccessTokenKeeper;
import tv.cylenor.x.share.social.weibo.RequestListener;
import tv.cylenor.x.share.social.weibo.StatusesAPI;
import tv.cylenor.x.util.AppUtil;

/**
 * 发送微博的pop
 */
public class ShareToWeiboPopview
{
	Context context;
	private PopupWindow popupWindow;
	private ShareVo shareVo;
	private View anchorView;
	@InjectView(R.id.image_shareboard_photosendboard)
	ImageView cover;
	@InjectView(R.id.edittext_photosendboard_content)
	TextView content;
	@InjectView(R.id.relativelayout_photosendboard_send)
	RelativeLayout send;

	/**
	 * Stays null when no valid session was stored, which turns the send button into a plain close.
	 */
	StatusesAPI statusesApi;
	/**
	 * shareVo:url为Picasso可使用的图片路径,为空时使用默认图片;contentAndlink为要分享的内容,包括描述及链接
	 */
	public ShareToWeiboPopview(final Activity context, View anchorView,
			final RequestListener listener, final ShareVo shareVo)
	{
		final LayoutInflater infalter = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View layout = infalter.inflate(R.layout.popwindow_sendboard, null);
		this.context = context;
		this.shareVo = shareVo;
		this.anchorView = anchorView;
		// 手动注入
		ButterKnife.inject(this,layout);
		// Created only after injection, so cover, content and send are already bound when the code
		// below touches them.
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});

		// 设置分享图片
	
		if (!TextUtils.isEmpty(shareVo.getUrl()))
		{
			Picasso.with(ShareToWeiboPopview.this.context).load(shareVo.getUrl()).into(cover);
			content.setText(shareVo.getContentAndlink());	
		}
		else
		{
			Picasso.with(ShareToWeiboPopview.this.context).load(R.drawable.icon_cylenor_logo)
					.into(cover);
			content.setText(shareVo.getContentAndlink());
		}
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(this.context);
		if (accessToken.isSessionValid())
		{
			statusesApi = new StatusesAPI(this.context, accessToken);
		}
		// 发送按钮点击事件
		send.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
				// Without an API client nothing is sent and the popup just closes.
				if (statusesApi == null)
				{
					dismiss();
					return;
				}
				String text = content.getText().toString().trim();
				// Enforces Weibo's 140-character limit. For example, 141 characters after trimming
				// shows a toast and leaves the popup open for editing.
				if (text.length() > 140)
				{				
					AppUtil.showToast((Activity) ShareToWeiboPopview.this.context, "微博文本 超过140字了");
					return;
				}

				// Only a null url takes the file-upload branch. A url of "" still goes to
				// uploadUrlText, even though the preview showed the logo.
				if (shareVo.getUrl() != null)
				{
					
					statusesApi.uploadUrlText(text, shareVo.getUrl(), "",
							"", "", listener);
					dismiss();

				}
				else
				{
					// Sends the edited text with an image expected at cylenor/tmp/weiboShare.jpg
					// under external storage.
					statusesApi.upload(text,
							Environment.getExternalStorageDirectory()
									+ "/cylenor/tmp/weiboShare.jpg", "", "",
							listener);
					dismiss();

				}
//				清空保存的token
				AccessTokenKeeper.clear(ShareToWeiboPopview.this.context);

			}
		});
		
		// Although it is set after the send handler, it fires on any dismissal, including the ones
		// inside that handler.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (listener != null)
				{
					listener.popDiss();
				}
			}
		});
	}

	public void dismiss()
	{
		if (popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}

	public ShareVo getShareVo()
	{
		return shareVo;
	}

	/**
	 * Changes only what getShareVo returns. The preview and the send handler keep the ShareVo
	 * passed to the constructor, because the handler captured that parameter.
	 */
	public void setShareVo(ShareVo shareVo)
	{
		this.shareVo = shareVo;
	}

	public void show()
	{
		if (!popupWindow.isShowing())
		{
			// Places the window directly below anchorView with no offset.
			popupWindow.showAsDropDown(anchorView, 0, 0);
		}
	}

}
