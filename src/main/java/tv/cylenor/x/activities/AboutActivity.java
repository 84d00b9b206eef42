/*
 * Shows the app version on a simple screen and closes it from the action bar's back button; the
 * other three action bar callbacks do nothing.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.cylenor.x.R;
import tv.cylenor.x.util.ApkUpdateUtil;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class AboutActivity extends BaseActivity {
	
	TopActionBarView topActionBarView;
	TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because injection looks both views up in the inflated
        // layout; run earlier, the required lookups would fail.
        ButterKnife.inject(this);
        version.setText("版本:"+ApkUpdateUtil.getVersionName(this));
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
    }

}
