/*
 * onCreate does all the work. It titles the action bar and makes back close the screen. It reads
 * the stored login and VIP values once to pick one of two labels, and it makes add_bi open
 * PayActivity.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tv.cylenor.x.R;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

/**
 * The user's VIP state as stored at login, with the way to top up.
 */
public class VipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        TopActionBarView actionBar = (TopActionBarView) findViewById(R.id.action_bar);
        actionBar.setText("VIP");
        actionBar.setmListener(new TopActionBarView.BackPressedListener() {
            @Override
            public void onBackWork() {
                finish();
            }
        });
        // A user counts as VIP only when logged in and getVip returns exactly 1; any other value,
        // such as 0 or 2, shows the not-VIP text.
        boolean vip = MetaSpUtil.getInstance().getLoginStatus(this) && MetaSpUtil.getInstance().getVip(this) == 1;
        ((TextView) findViewById(R.id.vip)).setText(vip ? "你已是VIP会员" : "你还不是VIP会员");
        // The label is set only here in onCreate, so returning from PayActivity to this same
        // instance does not update it.
        findViewById(R.id.add_bi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VipActivity.this, PayActivity.class));
            }
        });
    }
}
