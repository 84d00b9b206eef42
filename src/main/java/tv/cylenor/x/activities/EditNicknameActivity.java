/*
 * Screen for editing the user's nickname. onCreate inflates the layout, binds the views and
 * pre-fills the field with the nickname held by MetaSpUtil. Back returns RESULT_CANCELED, while
 * submitting and returning the new name are handled by the view injector.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import tv.cylenor.x.R;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.sp.MetaSpUtil;

public class EditNicknameActivity extends BaseActivity implements IConstants{

	// Views are bound by EditNicknameActivity$$ViewInjector, which also handles the submit click
	EditText nicknameEdit;
	
	LinearLayout doneLayout;
	
	LinearLayout backLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_nickname);
		// Must run after setContentView so the views exist, and before nicknameEdit and backLayout
		// are used below.
		ButterKnife.inject(this);
		
		nicknameEdit.setText(MetaSpUtil.getInstance().getNickname(this));
		
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
	}

}
