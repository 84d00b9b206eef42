/*
 * Shows the user's two level progress bars, the coin and integral values and both level names
 * fetched from the server, and opens PayActivity from the addBi row. loadWealth runs once in
 * onCreate and again whenever a BiAddEvent is posted on the shared bus, so the values refresh
 * after a change made on another screen. Bus registration in onCreate is paired with unregistering
 * in onDestroy.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.data.UserLevelData;
import tv.cylenor.x.chatroom.data.UserLevelWealth;
import tv.cylenor.x.chatroom.data.WealthInfo;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.BiAddEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.SpringProgressView;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class AssetActivity extends BaseActivity implements IConstants {
	
	TopActionBarView topActionBarView;
	LinearLayout addBi;
	SpringProgressView contributeProgress;
	SpringProgressView artLevelProgress;
	ImageView nowContributeLevel;
	ImageView nextContributeLevel;
	ImageView nowArtLevel;
	ImageView nextArtLevel;
	TextView biValue;
	TextView jifenValue;
	TextView contributeLevelName;
	TextView artLevelName;
	
	private Bus bus = BusProvider.getBus();
	
	private void loadWealth() {
		HttpApi.getUserLevelWealth(this, MetaSpUtil.getInstance().getUid(this), new ObjectJsonHttpResponseHandler<UserLevelWealth>(UserLevelWealth.class) {

			@Override
			public void onLogicSuccess(String rawJsonResponse, UserLevelWealth obj) {
				UserLevelData anchorLevelData = obj.getAnchorLevelData();
				UserLevelData userLevelData = obj.getUserLevelData();
				WealthInfo wealthInfo = obj.getWealth();
				// Progress inside the current level is (experience - current threshold) / (next
				// threshold - current threshold), done in float because the numerator is cast
				// first. For example, experience 150 with thresholds 100 and 200 gives 50/100 =
				// 0.5.
				float percent1 = (float)(userLevelData.getExperience() - userLevelData.getCurrentLevelValue())/(userLevelData.getNextlevelValue()-userLevelData.getCurrentLevelValue());
				float percent2 = (float)(anchorLevelData.getExperience() - anchorLevelData.getCurrentLevelValue())/(anchorLevelData.getNextlevelValue()-anchorLevelData.getCurrentLevelValue());
				// Scaled by 100 to match the max count set in onCreate, so 0.5 fills half the bar.
				contributeProgress.setCurrentCount(percent1*100);
				artLevelProgress.setCurrentCount(percent2*100);
				biValue.setText(String.valueOf(wealthInfo.getCoin()));
				jifenValue.setText(String.valueOf(wealthInfo.getIntegral()));
				contributeLevelName.setText(userLevelData.getLevelName());
				artLevelName.setText(anchorLevelData.getLevelName());
			}

			// The server answered but reported a logical error; the user sees the same toast as
			// for a transport failure, and only the log tells them apart.
			@Override
			public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
				Log.d("cylenor", "rawJsonResponse:" + msg);
				AppUtil.showToast(AssetActivity.this, "获取等级资产失败");
			}

			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString) {
				Log.d("cylenor", "statusCode:" + statusCode + " throwable:" + throwable.getMessage());
				AppUtil.showToast(AssetActivity.this, "获取等级资产失败");
			}
			
		});
		
	}
	
	/**
	 * Otto calls this for each BiAddEvent posted while the activity is registered; it re-requests
	 * everything rather than patching one value.
	 */
	@Subscribe
	public void onBiAdd(BiAddEvent event) {
		loadWealth();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset);
        ButterKnife.inject(this);
		
	    // Paired with the unregister in onDestroy; without it the bus would keep delivering events
	    // to a destroyed activity.
	    bus.register(this);
	    
        topActionBarView.setmListener(new ActionbarViewListener() {
			
			@Override
			public void onRightActionClicked() {}
			
			@Override
			public void onNextFinishClicked() {}
			
			@Override
			public void onFinishEditClicked() {}
			
			@Override
			public void onBackClicked() {
				finish();
			}
		});
        
        addBi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AssetActivity.this,PayActivity.class);
				startActivity(intent);
			}
		});
        
        // Both bars show percentages, so the max is fixed at 100 before any result arrives.
        contributeProgress.setMaxCount(100.0f);
        artLevelProgress.setMaxCount(100.0f);
        
        loadWealth();
        
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	bus.unregister(this);
    }

}
