package tv.cylenor.x.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.cylenor.x.chatroom.events.NetworkConnEvent;
import tv.cylenor.x.chatroom.events.NetworkDisconnEvent;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.NetworkEvent;
import tv.cylenor.x.util.AppUtil;

/**
 * Registered by MainActivity and ChatRoomActivity for connectivity changes. Posts a NetworkEvent
 * (-1 no network, 0 wifi, 1 mobile data) and, for the chat room, NetworkConnEvent or
 * NetworkDisconnEvent.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int type;
		if (!AppUtil.hasNetWork(context)) {
			type = -1;
		} else if (AppUtil.isWifiConnected(context)) {
			type = 0;
		} else {
			type = 1;
		}
		BusProvider.getBus().post(new NetworkEvent(type));
		BusProvider.getBus().post(type == -1 ? new NetworkDisconnEvent() : new NetworkConnEvent());
	}
}
