/*
 * Settings screen that shows and changes per-user options. onCreate binds the views and reads
 * three on/off flags from MetaSpUtil, where 1 means on. It then paints each switch icon, shows the
 * password row only for some registration sources, and prints the cache size. Every click goes
 * through onClick, keyed by view id. The navigation rows start other activities, and the two
 * message switches send the flipped value to the server, changing local state only when the server
 * reports success. The wifi switch flips locally, and logout clears the stored login before
 * finishing.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.text.DecimalFormat;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.LogoutEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.share.social.auth.AuthHelper;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.DataCashManager;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class SettingActivity extends BaseActivity implements OnClickListener{


	/**
	 * VIEW
	 */
	TopActionBarView topActionBarView;
	
	RelativeLayout pwdBox;
	
	RelativeLayout bindBox;

	RelativeLayout bansBox;
	
	ImageView newMsgSwitch;

	ImageView annoySwitch;
	
	ImageView wifiSwitch;
	
	Button logoutButton;
	
	RelativeLayout aboutBox;
	
    RelativeLayout cashLayout;
    
    TextView cashSizeTv;
	/**
	 * DATA 
	 */
	
	int receNewMsg;
	/**
	 * These mirror the stored preferences; only the value 1 counts as on in the icon checks, and
	 * any other value shows the off icon.
	 */
	int receStranger;
	private int wifiUpload;
	/**
	 * Shared singleton used for every preference read and write; the logout branch fetches it
	 * again before use.
	 */
	MetaSpUtil spUtil=MetaSpUtil.getInstance();
	/**
	 * Formats with exactly one decimal place, so a cache size of 3.46 prints as "3.5" and 0 prints
	 * as "0.0".
	 */
	private  DecimalFormat decimalFormat=new  DecimalFormat("0.0");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Both calls pass the same activity and bind the same fields; they must follow
		// setContentView because the views are looked up in the inflated layout.
		ButterKnife.inject(SettingActivity.this);
		ButterKnife.inject(this);
		receNewMsg=spUtil.getReceNewMsg(SettingActivity.this);
		receStranger=spUtil.getReceStranger(SettingActivity.this);
		wifiUpload=spUtil.getWifiUpload(SettingActivity.this);
		// A stored 1 shows set_on; 0 or any other value shows set_off. The same rule is used for
		// the other two switches.
		if(receNewMsg==1){
			newMsgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_on));
		}else {
			newMsgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_off));
		}
		
		if(receStranger==1){
			annoySwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_on));
		}else {
			annoySwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_off));
		}
		
		if (wifiUpload==1) {
			wifiSwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_on));
		} else {
			wifiSwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_off));
		}
		
		logoutButton.setOnClickListener(this);
		pwdBox.setOnClickListener(this);
		bindBox.setOnClickListener(this);
		
		// Only the back callback acts: it closes this screen. The other three callbacks do
		// nothing.
		topActionBarView.setmListener(new ActionbarViewListener() {
			
			@Override
			public void onRightActionClicked() {
				
			}
			
			@Override
			public void onFinishEditClicked() {
				
			}
			
			@Override
			public void onBackClicked() {
				SettingActivity.this.finish();
				
			}

			@Override
			public void onNextFinishClicked() {
				
			}
		});
		

		bansBox.setOnClickListener(this);
		newMsgSwitch.setOnClickListener(this);
		annoySwitch.setOnClickListener(this);
		wifiSwitch.setOnClickListener(this);
		aboutBox.setOnClickListener(this);

		cashLayout.setOnClickListener(this);
		
		// The password row is shown only when the registration source is "username", "email" or
		// "mobile"; any other value hides it.
		String regSource = MetaSpUtil.getInstance().getRegSource(this);
		if (AppUtil.equals(regSource, "username") 
				|| AppUtil.equals(regSource, "email") 
				|| AppUtil.equals(regSource, "mobile") ) {
			pwdBox.setVisibility(View.VISIBLE);
		} else {
			pwdBox.setVisibility(View.GONE);
		}
		// The size is shown with one decimal and a trailing "M", for example 12.34 becomes
		// "12.3M".
		double cacheSize = DataCashManager.getInternalCacheSize(this);
		cashSizeTv.setText(decimalFormat.format(cacheSize)+"M");
		
	}
	@Override
	public void onClick(View v) {
		// Only the navigation branches assign intent; the switch, logout and cache branches never
		// use it.
		Intent intent = null;
		switch (v.getId()) {

		case R.id.pwd_box: // 修改密码

			intent=new Intent(SettingActivity.this,ModifyPasActivity.class);
			SettingActivity.this.startActivity(intent);
			break;
			
		case R.id.bind_box: // 绑定账号 
			intent=new Intent(SettingActivity.this,BindActivity.class);
			SettingActivity.this.startActivity(intent);
			break;

		case R.id.bans_box: // 黑名单
			intent=new Intent(SettingActivity.this,BanActivity.class);
			SettingActivity.this.startActivity(intent);
			break;

		
		case R.id.new_msg_switch: //  新消息提醒
			// Sends the inverse of the current value as text, so with receNewMsg at 1 it sends
			// "0". The field, icon and stored preference flip only in onLogicSuccess. On a logic
			// failure or a network failure nothing changes and no message is shown.
			HttpApi.addUserConfig(this,"rece_app_offline",receNewMsg==1?"0":"1",new NodataJsonHttpResponseHandler() {
				
				@Override
				public void onLogicSuccess(String response) {
					receNewMsg=receNewMsg==1?0:1;
					if(receNewMsg==1){
						newMsgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_on));
					}else {
						newMsgSwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_off));
					}
					spUtil.setReceNewMsg(SettingActivity.this, receNewMsg);
					AppUtil.showToast(SettingActivity.this, "设置成功");
				}
				
				@Override
				public void onLogicFail(int statusCode, String code, String rawJsonResponse,String msg) {
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, String errorResponse) {
					
				}
			});
			break;
		
		case R.id.annoy_switch: //  陌生人消息 
			// Same flow as the new-message switch, under the "recemsg_stranger" config key: it
			// sends the inverse of receStranger and flips local state only after the server
			// reports success.
			HttpApi.addUserConfig(this,"recemsg_stranger",receStranger==1?"0":"1",new NodataJsonHttpResponseHandler() {
				
				@Override
				public void onLogicSuccess(String response) {
					receStranger=receStranger==1?0:1;
					if(receStranger==1){
						annoySwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_on));
					}else {
						annoySwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_off));
					}
					spUtil.setReceStranger(SettingActivity.this, receStranger);
					AppUtil.showToast(SettingActivity.this, "设置成功");
				}
				
				@Override
				public void onLogicFail(int statusCode, String code, String rawJsonResponse,String msg) {
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, String errorResponse) {
					
				}
			});
			
			
			
			break;
		
		case R.id.wifi_switch: //  仅在wifi状态下上传播放视频功能
			// The stored value and the field are both derived from the old value, so they agree.
			// Starting from 1, 0 is stored, the field becomes 0, the off icon is set and the "已关闭"
			// toast is shown. No server call is made.
			spUtil.setWifiUpload(this, wifiUpload==1?0:1);
		
			wifiUpload=wifiUpload==1?0:1;
			
			if(wifiUpload==1){
				wifiSwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_on));
				AppUtil.showToast(SettingActivity.this, "已开启" +"2G/3G/4G 播放/上传时提醒");
			}else {
				wifiSwitch.setImageDrawable(getResources().getDrawable(R.drawable.set_off));
				AppUtil.showToast(SettingActivity.this, "已关闭" +"2G/3G/4G 播放/上传时提醒");
			}
			break;	
		case R.id.about_box: // 关于
			intent=new Intent(SettingActivity.this,AboutActivity.class);
			SettingActivity.this.startActivity(intent);
			break;
		case R.id.logout: // 登出
			
			// The login flag is cleared and user info is wiped, a LogoutEvent is posted on the bus
			// for its subscribers, the QQ session is logged out, and this screen closes.
			spUtil = MetaSpUtil.getInstance();
			spUtil.setLoginStatus(this, false);
			
			spUtil.clearUserInfo(this);
			BusProvider.getBus().post(new LogoutEvent());
			AuthHelper.getIntance(this).logoutQQ(this);
			this.finish();
			break;
		case R.id.clean_cash_rl: //清除缓存
            // The label is set to "0.0M" directly instead of re-measuring the cache after it is
            // cleaned.
            DataCashManager.cleanInternalCache(this);
            cashSizeTv.setText("0.0M");
            Toast.makeText(this, "缓存已清空", Toast.LENGTH_SHORT).show();
            break;
		default:
			break;

		}

	}

}
