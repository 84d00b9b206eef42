/*
 * Popup for a chat room offering subscribe, ranking and share actions. The constructor inflates
 * the layout, binds its views through ButterKnife and sets the subscribe button from the room's
 * subscription flag, while clicks are routed through onClick. The subscribe button's selected
 * state stands for the current subscription and decides which request a click sends. That state is
 * flipped only when the server replies with msg "success", after which an UpdateOrderEvents is
 * posted on the bus.
 */
package tv.cylenor.x.chatroom.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.activities.ChatRoomActivity;
import tv.cylenor.x.chatroom.activities.FensiActivity;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.chatroom.events.UpdateOrderEvents;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class ShowInfoPopUpWindow extends PopupWindow implements View.OnClickListener  {

	private ShowInfoPowListener listener;
	private LayoutInflater inflater;
	private View contentView;
	View orderButton;
	View rankListButton;
	View shareButton;
	TextView orderTextView;
	
	RoomInfo roomInfo;
	/**
	 * The context must be an Activity, and the login paths in onClick further cast it to
	 * ChatRoomActivity.
	 */
	Activity activity;

	public ShowInfoPopUpWindow(final Context context,RoomInfo roomInfo,ShowInfoPowListener listener){
		super(context);
		this.roomInfo=roomInfo;
		activity=(Activity) context;
		this.listener=listener;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView=inflater.inflate(R.layout.popupwindow_showinfo, null);
		// Injection must come before any use of the bound fields below, which stay null until
		// then.
		ButterKnife.inject(this, contentView);
		this.setContentView(contentView);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable(
							activity.getResources(), (Bitmap) null));
		// A subscribe value of 1 shows the subscribed state and any other value the unsubscribed
		// one; with a null roomInfo the label keeps its layout default.
		if (this.roomInfo!=null) {
			if (this.roomInfo.getSubscribe()==1) {
				orderButton.setSelected(true);
				orderTextView.setText("已订阅");
				orderTextView.setTextColor(Color.parseColor("#CC0000"));
			}else {
				orderButton.setSelected(false);
				orderTextView.setText("订阅");
				orderTextView.setTextColor(activity.getResources().getColor(R.color.text_color_34));
			}
		}
		
		orderButton.setOnClickListener(this);
		rankListButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(final View view) {
		if (view==orderButton) {
			// When not logged in, the activity is asked to handle login and no request is sent.
			if (!MetaSpUtil.getInstance().getLoginStatus(activity)) {
				((ChatRoomActivity)activity).isNeedLogin();
			} else if (view.isSelected()) {
				// Selected means currently subscribed, so a click sends the removal using the
				// stored uid and the room's archives id.
				HttpApi.removeUserArchiveRelation(activity, MetaSpUtil.getInstance().getUid(activity), roomInfo.getArchivesId()+"", 1, new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.i("test","删除 "+ responseString);
						try {
							JSONObject jsonObject=new JSONObject(responseString);
							String msgSuccess=jsonObject.getString("msg");
							// Only an exact msg of "success" updates the button, while other
							// replies, HTTP failures and JSON errors leave the UI as it was. The
							// posted event carries 2 for a removal and 1 for an addition.
							if (msgSuccess.equals("success")) {
								Log.i("http","删除关注成功");
								view.setSelected(false);
								orderTextView.setText("订阅");
								orderTextView.setTextColor(activity.getResources().getColor(R.color.text_color_34));
								BusProvider.getBus().post(new UpdateOrderEvents(roomInfo.getArchivesId(), 2));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {						
					}
				});
			}else{
				String uid=""+MetaSpUtil.getInstance().getUid(activity);
				HttpApi.addUserArchiveRelation(activity, uid, roomInfo.getArchivesId()+"", "1", new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							JSONObject jsonObject=new JSONObject(responseString);
							String msg=jsonObject.getString("msg");
							if (msg.equals("success")) {
								
								view.setSelected(true);
								orderTextView.setText("已订阅");
								orderTextView.setTextColor(Color.parseColor("#cc0000"));
								Toast.makeText(activity, "添加订阅成功", Toast.LENGTH_LONG).show();
								BusProvider.getBus().post(new UpdateOrderEvents(roomInfo.getArchivesId(), 1));
							}else{
								Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						
					}
				});	
																											
		}
			
		}
		
		// The three checks are independent, but a clicked view matches at most one button.
		if (view==rankListButton) {
			Intent intent=new Intent(activity,FensiActivity.class);
			// FensiActivity receives the room's archives id under the extra key "roomid".
			intent.putExtra("roomid",roomInfo.getArchivesId());
			activity.startActivity(intent);
		}
		if (view==shareButton) {
			// Sharing also requires login; once logged in, the work goes to the listener given to
			// the constructor.
			if (!MetaSpUtil.getInstance().getLoginStatus(activity)) {
				((ChatRoomActivity)activity).isNeedLogin();
			}else{
				listener.shareClicked();
			}
			
		}
	}

	

	public interface ShowInfoPowListener{
		public void shareClicked();
	}
}
