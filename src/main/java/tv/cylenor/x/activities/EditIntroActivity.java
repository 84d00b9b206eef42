/*
 * Lets the user edit their intro. The text box is pre-filled from the stored intro, and the back
 * view cancels. Submitting is wired in the view injector, which returns the new text as this
 * screen's result.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import tv.cylenor.x.R;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class EditIntroActivity extends BaseActivity implements IConstants {
	@InjectView(R.id.intro)
	EditText intro;
	@InjectView(R.id.back)
	LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_intro);
		ButterKnife.inject(this);
		intro.setText(MetaSpUtil.getInstance().getIntro(EditIntroActivity.this));
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// RESULT_CANCELED tells the caller no new intro was saved.
				setResult(RESULT_CANCELED); 
				finish();

			}
		});
	}

}
