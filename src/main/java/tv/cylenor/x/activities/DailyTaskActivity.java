/*
 * In onCreate, fetches today's AwardInfo with getDailyInfo for the stored uid, and enables the
 * sign button only when getAward() is 0. A tap calls acceptAward, which disables the button before
 * sending, turns it back on only on failure, and on success stores the returned totals in
 * MetaSpUtil. The medal line is filled only when IKEY_SHOWMEDAL was passed as true.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.data.AwardInfo;
import tv.cylenor.x.chatroom.data.WealthInfo;
import tv.cylenor.x.http.DataJsonRequestCallback;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

/**
 * Today's sign-in award: shows it and, while it is not taken (award 0), claims it with
 * acceptAward, storing the coin and integral the server returns. IKEY_SHOWMEDAL shows the run of
 * signed-in days.
 */
public class DailyTaskActivity extends BaseActivity {
    /**
     * A boolean intent extra; when it is absent it reads as false, and the medal text is left as
     * the layout defines it.
     */
    public static final String IKEY_SHOWMEDAL = "show_medal";

    private TextView awardText;
    private Button signButton;
    /**
     * Set only by the success callback of getDailyInfo; acceptAward reads the award sn from it to
     * name the award being claimed.
     */
    private AwardInfo awardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroom_daily_layout);
        TopActionBarView actionBar = (TopActionBarView) findViewById(R.id.action_bar);
        actionBar.setText("每日签到");
        actionBar.setmListener(new TopActionBarView.BackPressedListener() {
            @Override
            public void onBackWork() {
                finish();
            }
        });
        final TextView medalText = (TextView) findViewById(R.id.desc);
        final boolean showMedal = getIntent().getBooleanExtra(IKEY_SHOWMEDAL, false);
        awardText = (TextView) findViewById(R.id.content);
        signButton = (Button) findViewById(R.id.daily_sign);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptAward();
            }
        });
        HttpApi.getDailyInfo(this, MetaSpUtil.getInstance().getUid(this), new DataJsonRequestCallback<AwardInfo>(AwardInfo.class) {
            @Override
            public void onJsonSuccess(AwardInfo data) {
                awardInfo = data;
                awardText.setText("今日签到奖励 " + data.getAwardNum() + " 积分");
                // Any award value other than 0 leaves the button disabled.
                signButton.setEnabled(data.getAward() == 0);
                if (showMedal) {
                    medalText.setText("已连续签到 " + data.getAwardDays() + " 天");
                    medalText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onJsonFailure(Exception e) {
                AppUtil.showToast(DailyTaskActivity.this, "获取签到信息失败");
            }
        });
    }

    private void acceptAward() {
        // Disabled before the request so that repeated taps send a single claim; after a success
        // it stays disabled.
        signButton.setEnabled(false);
        HttpApi.acceptAward(this, MetaSpUtil.getInstance().getUid(this), awardInfo.getAwardSn(), new DataJsonRequestCallback<WealthInfo>(WealthInfo.class) {
            @Override
            public void onJsonSuccess(WealthInfo data) {
                // The server's totals replace the stored coin and integral values rather than
                // having the award added to them.
                MetaSpUtil.getInstance().setUserCoin(DailyTaskActivity.this, data.getCoin());
                MetaSpUtil.getInstance().setUserIntegral(DailyTaskActivity.this, data.getIntegral());
                awardText.setText("签到成功");
            }

            @Override
            public void onJsonFailure(Exception e) {
                signButton.setEnabled(true);
                AppUtil.showToast(DailyTaskActivity.this, "签到失败");
            }
        });
    }
}
