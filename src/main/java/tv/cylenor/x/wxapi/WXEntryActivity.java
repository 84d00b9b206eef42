/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the launching intent to an
 * IWXAPI built with the key read from manifest meta-data, and that API then calls onReq or onResp.
 * A response closes the activity and shows a toast chosen from errCode, and it posts a WxEvent on
 * the shared Otto bus only when errCode is 0. A request is only logged.
 */
package tv.cylenor.x.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.squareup.otto.Bus;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.WxEvent;
import tv.cylenor.x.util.AppUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;
	/**
	 * Shared bus from BusProvider, so subscribers elsewhere in the app receive the WxEvent posted
	 * here.
	 */
	private Bus bus = BusProvider.getBus();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this,AppUtil.getMetaValue(this, "wx_api_key"),true);
		wxApi.handleIntent(getIntent(), this);		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() current for the reused activity instance.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		// Request types other than 3 and 4 match no case and do nothing.
		switch (req.getType()) {
		case 3:
			Log.d("onTest","从微信发来的请求");
			break;
		// Ext info and file path are logged only when the media object is a
		// WXAppExtendObject. Only this case finishes the activity.
		case 4: {
			ShowMessageFromWX.Req r = (ShowMessageFromWX.Req)req;
			WXMediaMessage wxMsg = r.message;
			
			StringBuffer msg = new StringBuffer();
			msg.append("description: ");
			msg.append(wxMsg.description);
			if (wxMsg.mediaObject instanceof WXAppExtendObject) {
				msg.append("\n");
				msg.append("extInfo: ");
				msg.append(((WXAppExtendObject)wxMsg.mediaObject).extInfo);
				msg.append("\n");
				msg.append("filePath: ");
				msg.append(((WXAppExtendObject)wxMsg.mediaObject).filePath);
			}
			
			Log.d("onTest", msg.toString());
			finish();
		}
		break;
		}
	}
	
	@Override
	public void onResp(BaseResp resp) {
		int result;
		
		// finish() only schedules the close, so the bus post and toast below still run with this
		// activity as context.
		finish();
		switch (resp.errCode) {
		case 0:
			result = R.string.errcode_success;	
			bus.post(new WxEvent(resp));		
			break;
		case -2:
			result = R.string.errcode_deny;
			break;
		case -4:
			result = R.string.errcode_token;
			break;
		// Any errCode besides 0, -2 and -4 shows the unknown-error message.
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}
}
