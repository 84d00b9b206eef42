/*
 * Shows a screen with a phone option and an email option, each opening its own activity when
 * clicked. onCreate sets the layout, binds the views through ButterKnife, registers this activity
 * as the click listener for both options, and makes the action bar's back finish the screen.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import tv.cylenor.x.R;
import tv.cylenor.x.views.TopActionBarView;

public class FindPasActivity extends Activity implements View.OnClickListener {

	TopActionBarView topActionBarView;

	View findWithPhone;

	View findWithEmail;

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id, and any other id falls to default and does nothing.
		switch (view.getId()) {
		case R.id.find_with_phone:
			startActivity(new Intent(this, FindPasWithPhoneActivity.class));
			break;
		case R.id.find_with_email:
			startActivity(new Intent(this, FindPasWithEmailActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pas);
		// Binding must come before the listener calls below, because the fields stay null until
		// inject fills them.
		ButterKnife.inject(this);
		findWithPhone.setOnClickListener(this);
		findWithEmail.setOnClickListener(this);
		topActionBarView.setmListener(new FindPasActivity$ActionBarListener(this));
	}

}
