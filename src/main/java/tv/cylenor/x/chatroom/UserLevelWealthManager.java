/*
 * Refreshes the coin and integral balances that MetaSpUtil caches for the logged-in user. The
 * static getUserLevelWealth does nothing unless MetaSpUtil reports a logged-in state. It then
 * requests level and wealth for the stored uid and writes both values back on success. getIntance
 * lazily creates an instance, which holds no state of its own.
 */
package tv.cylenor.x.chatroom;

import android.content.Context;
import android.util.Log;

import org.apache.http.Header;

import tv.cylenor.x.chatroom.data.UserLevelWealth;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class UserLevelWealthManager {

	private static UserLevelWealthManager instance;
	
	public static UserLevelWealthManager getIntance(){
		if(instance == null){
			instance = new UserLevelWealthManager();
		}
		
		return instance;
	}
	
	public static void getUserLevelWealth(final Context context){
		if(MetaSpUtil.getInstance().getLoginStatus(context)){
			HttpApi.getUserLevelWealth(context, MetaSpUtil.getInstance().getUid(context) , new ObjectJsonHttpResponseHandler<UserLevelWealth> (UserLevelWealth.class) {
				
				@Override
				public final void onLogicSuccess(String response, UserLevelWealth obj) {
					// A null parsed body leaves the cached balances as they were. Transport
					// failures are only logged and logic failures do nothing, so the old values
					// remain.
					if(obj != null){
						MetaSpUtil.getInstance().setUserCoin(context, obj.getWealth().getCoin());
						MetaSpUtil.getInstance().setUserIntegral(context, obj.getWealth().getIntegral());
					}
				}

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.i("http", "" + responseString);
                }

                @Override
				public final void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
					
				}
			});
		}
	}
	
	
}
