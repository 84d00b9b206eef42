/*
 * Wraps two HttpApi requests, each built with the application instance, and reports their outcome
 * through a handler the caller supplies. enterActivity fetches activity detail and enterRoom
 * fetches archive info. Both parse the JSON through ObjectJsonHttpResponseHandler, and both turn a
 * transport failure or a logic failure into handle(false, null). On success, enterActivity passes
 * on the parsed ActivityInfo, while enterRoom passes on the raw response string instead of the
 * parsed RoomInfo.
 */
package tv.cylenor.x.chatroom;

import android.util.Log;

import org.apache.http.Header;

import tv.cylenor.x.CylenorApp;
import tv.cylenor.x.chatroom.data.RoomInfo;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.chatroom.views.EnterActivityHandler;
import tv.cylenor.x.data.ActivityInfo;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;

public class EnterRoomHelper {

	public EnterRoomHelper() {
		BusProvider.getBus();
	}

	public void enterActivity(int activityId, final EnterActivityHandler enterActivityHandler) {
		HttpApi.getActivityDetail(CylenorApp.getInstance(), activityId, new ObjectJsonHttpResponseHandler<ActivityInfo>(ActivityInfo.class) {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                enterActivityHandler.handle(false, null);
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                enterActivityHandler.handle(false, null);
            }

            @Override
            public void onLogicSuccess(String response, ActivityInfo obj) {
                enterActivityHandler.handle(true, obj);
            }
		});
	}

	/**
	 * Any handler gets null on any failure, so it must check the success flag before using the
	 * second argument.
	 */
	public void enterRoom(int it, final EnterRoomHandler enterRoomHandler) {
		HttpApi.getArchivesInfo(CylenorApp.getInstance(), it ,new ObjectJsonHttpResponseHandler<RoomInfo>(RoomInfo.class) {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                enterRoomHandler.handle(false , null);
                Log.i("http", "" + responseString);
            }

            @Override
            public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                enterRoomHandler.handle(false , null);
            }

            @Override
            public void onLogicSuccess(String response, RoomInfo obj) {
                Log.i("http", "进入房间的信息 " +response);
                // The parsed RoomInfo is not passed on; the receiver gets the full response text
                // and parses it itself if needed.
                enterRoomHandler.handle(true, response);
            }

		});
	}

}
