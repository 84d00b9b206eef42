/*
 * Shows a recharge screen whose Alipay row becomes visible once the server's payment channel list
 * holds an Alipay entry. Tapping the row opens BiSelectActivity with that channel's id. onCreate
 * binds the views, makes the back button finish the screen, starts the channel request behind a
 * progress dialog and records a statistics event. Each of the three request callbacks closes the
 * dialog, whether the reply succeeds, fails its logic check or fails outright.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import org.apache.http.Header;

import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.data.PayChannelVO;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.ListJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.StatistiesManager;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class PayActivity extends BaseActivity implements IConstants {

	TopActionBarView topActionBarView;
	LinearLayout aliPay;
	
	/**
	 * Id of the Alipay channel sent by the server. It stays 0 until a matching channel arrives, so
	 * a click before then passes 0.
	 */
	int payChannelId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Must follow setContentView. Injection looks the views up in the layout just set and
		// fills topActionBarView and aliPay, which the next lines use.
		ButterKnife.inject(this);
		topActionBarView.setmListener(new ActionbarViewListener() {
			@Override
			public void onRightActionClicked() {
			}

			@Override
			public void onNextFinishClicked() {
			}

			@Override
			public void onFinishEditClicked() {
			}

			@Override
			public void onBackClicked() {
				finish();
			}
		});
		aliPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PayActivity.this, BiSelectActivity.class);
				intent.putExtra("pay_channel_id", payChannelId);
				startActivity(intent);
			}
		});
		
		showProgressDialog();
		HttpApi.getPayChannel(this, new ListJsonHttpResponseHandler<PayChannelVO>(PayChannelVO.class) {
			@Override
			public void onLogicSuccess(String responseString, List<PayChannelVO> models) {
				boolean supportAliPay = false;
				// Every channel is checked, so if several carry the Alipay flag, the last one's id
				// is kept.
				for(PayChannelVO payChannelVO : models){
					if(payChannelVO.getChannelFlag().equals("AlipayMobile")){
						aliPay.setVisibility(View.VISIBLE);
						payChannelId = payChannelVO.getChannelId();
						supportAliPay = true;
					}
				}
				if(!supportAliPay){
					AppUtil.showToast(PayActivity.this, "暂无充值渠道");
				}
				closeProgressDialog();
			}
			@Override
			public void onLogicFail(int statusCode, String code, String rawJsonResponse,
					String msg) {
				Log.d("cylenor", "rawJsonResponse:"+rawJsonResponse);
				AppUtil.showToast(PayActivity.this, "获取支付渠道失败");
				closeProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString) {
				Log.d("cylenor", "statusCode:"+statusCode+" throwable:"+throwable.toString());
				AppUtil.showToast(PayActivity.this, "获取支付渠道失败");
				closeProgressDialog();
				
			}
		});

	    StatistiesManager.getStatistiesManager().statisticsEvent(this, "go_recharge");
	}
}
