/*
 * Builds a full-screen sharing popup that previews an image and editable text, then hands the text
 * back to a caller instead of posting it. The constructor inflates the layout, binds the views,
 * picks the preview image and wires the send button and every dismissal to the ShareCallback.
 * After that, show() and dismiss() toggle the window and setTitle() changes the heading. Because
 * the views are bound only in the constructor, the other methods rely on it having completed.
 */
package tv.cylenor.x.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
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
import tv.cylenor.x.share.social.weibo.StatusesAPI;

/**
 * 分享到qq空间
 */
public class ShareToQQzonePopview
{

	private Context context;
	private PopupWindow popupWindow;
	private ShareVo shareVo;
	@InjectView(R.id.image_shareboard_photosendboard)
	ImageView cover;
	@InjectView(R.id.edittext_photosendboard_content)
	TextView content;
	@InjectView(R.id.relativelayout_photosendboard_send)
	RelativeLayout send;
	@InjectView(R.id.profile_share_title)
	TextView titleText;
	/** 父容器 */
	private View anchorView;

	/**
	 * shareVo:url为Picasso可使用的图片路径,为空时使用默认图片;contentAndlink为要分享的内容,包括描述及链接
	 */
	public ShareToQQzonePopview(Activity context, View anchorView,
			final ShareCallback callback, ShareVo shareVo)
	{
		final LayoutInflater infalter = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = infalter.inflate(R.layout.popwindow_sendboard, null);
		this.context = context;
		this.shareVo = shareVo;

		// 手动注入
		ButterKnife.inject(this,layout);

		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets this focusable window react to outside touches and the back
		// key by dismissing itself.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Returning false consumes nothing, so every touch goes on to normal popup handling.
		popupWindow.setTouchInterceptor(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});
		this.anchorView = anchorView;

		// Fires on every close, whether from dismiss() or an outside touch, so the caller gets
		// popDiss once per dismissal.
		popupWindow.setOnDismissListener(new OnDismissListener()
		{

			@Override
			public void onDismiss()
			{

				if (callback != null)
				{
					callback.popDiss();
				}
			}

		});

		// 设置分享图片
		if (!TextUtils.isEmpty(shareVo.getUrl()))
		{
			// Both branches set the same text and differ only in the image source; a null or empty
			// url falls back to the bundled logo.
			Picasso.with(ShareToQQzonePopview.this.context)
					.load(shareVo.getUrl()).into(cover);
			content.setText(shareVo.getContentAndlink());
		}
		else
		{
			Picasso.with(ShareToQQzonePopview.this.context)
					.load(R.drawable.icon_cylenor_logo).into(cover);
			content.setText(shareVo.getContentAndlink());
		}
		
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(this.context);
		if (accessToken.isSessionValid())
		{
			StatusesAPI statusesApi = new StatusesAPI(this.context, accessToken);
		}
		// 发送按钮点击事件
		send.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 传给请求以来源准备分享
				if (callback != null)
				{
					// The popup neither posts nor closes here; the caller gets the trimmed,
					// possibly edited text and decides what follows, including whether to call
					// dismiss().
					callback.onShare(content.getText().toString().trim());
				}
			}
		});
	}

	public void dismiss()
	{
		// The isShowing checks in dismiss() and show() make repeated calls no-ops.
		if (popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}

	public ShareVo getShareVo()
	{
		return shareVo;
	}

	public void setTitle(String title)
	{
		titleText.setText(title);
	}

	public void show()
	{
		if (!popupWindow.isShowing())
		{
			// Centered in the window that holds anchorView rather than placed next to the anchor
			// itself.
			popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * onShare receives the text from the send button; popDiss runs after the window closes for any
	 * reason.
	 */
	public interface ShareCallback
	{
		public void onShare(String content);

		public void popDiss();
	}

}
