/*
 * Routes a tapped banner to the screen its type selects: each handled type value builds an Intent
 * for one activity from the banner's target id or title and starts it from the caller's context.
 * Types 0 and 12 first make an asynchronous EnterRoomHelper request and start their activity only
 * from its callback. Type 12 also uses the shared entering flag, so a second tap is dropped until
 * that callback has run. Callers reach the single instance through getIntance.
 */
package tv.cylenor.x.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tv.cylenor.x.activities.ActInfoActivity;
import tv.cylenor.x.activities.SearchResultTagActivity;
import tv.cylenor.x.activities.UserpageActivity;
import tv.cylenor.x.activities.WebLoadActivity;
import tv.cylenor.x.activities.WorkDetailActivity;
import tv.cylenor.x.chatroom.EnterRoomHandler;
import tv.cylenor.x.chatroom.EnterRoomHelper;
import tv.cylenor.x.chatroom.activities.ChatRoomActivity;
import tv.cylenor.x.chatroom.views.EnterActivityHandler;
import tv.cylenor.x.data.ActivityInfo;
import tv.cylenor.x.data.BannerInfo;
import tv.cylenor.x.data.LabelVo;

public class AdvJump implements IConstants{
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards, so
	 * the entering flag is kept across calls.
	 */
	public static AdvJump getIntance() {
		if (instance == null)
			instance = new AdvJump();
		return instance;
		
	}

	private static AdvJump instance;
	// set while an activity request is pending, so repeated taps are ignored
	boolean entering;

	public void jump(final Context context, BannerInfo info) {
		// Type values with no case here fall through the switch and nothing is started.
		switch (info.getType()) {
		case 0:
			EnterRoomHelper helper = new EnterRoomHelper();
			helper.enterRoom(info.getTarget_id(),
					new EnterRoomHandler() {
						@Override
						public void handle(boolean enterSuccess, String chatRoomStr) {
							// The room string from the helper is passed on unchanged as the
							// "roomInfo" extra, and nothing is opened when entry fails.
							if (enterSuccess) {

								Intent intent = new Intent(context,
								ChatRoomActivity.class);
								intent.putExtra("roomInfo", chatRoomStr);
								context.startActivity(intent);
							}
						}
					});
			break;
	
		case 1:
			Intent webInfoIntent = new Intent(context, WebLoadActivity.class);
			webInfoIntent.putExtra("webInfo_tag", info);
			context.startActivity(webInfoIntent);
			break;

		case 9:
			Intent intentDis = new Intent(context, WorkDetailActivity.class);
			intentDis.putExtra("id", info.getTarget_id());
			intentDis.putExtra("parameters_progress", 0);
			context.startActivity(intentDis);
			break;
			
		case 10:
			Intent intent = new Intent(context, UserpageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("uid",info.getTarget_id());
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
			
		case 11:
			LabelVo labelVo = new LabelVo();
			labelVo.setLabelId(info.getTarget_id());
			labelVo.setLabelName(info.getTitle());
			Intent labelIntent = new Intent(context, SearchResultTagActivity.class);
			labelIntent.putExtra("labelvo", labelVo);
			context.startActivity(labelIntent);
			break;
		case 12:
			// The flag is set before the request and cleared only inside the handler, so taps that
			// arrive while it is pending do nothing.
			if(!entering){
			entering = true;
			EnterRoomHelper helper1 = new EnterRoomHelper();
				helper1.enterActivity(info.getTarget_id(), new EnterActivityHandler(){
					@Override
					public void handle(boolean success, ActivityInfo activityInfo) {
						// The success flag is ignored; the screen opens whenever activity details
						// came back, and the flag is reset either way.
						if (activityInfo!=null) {
							Intent intent = new Intent(context,
									ActInfoActivity.class);
							intent.putExtra("activityInfo", activityInfo);
							context.startActivity(intent);
						}
						entering = false;
					}
				});
			}
			break;
		}
		
	}
}
