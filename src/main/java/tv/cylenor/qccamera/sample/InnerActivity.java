/*
 * Shows the inner layout as a plain second screen, opened from TestActivity's inner button.
 */
package tv.cylenor.qccamera.sample;

import android.app.Activity;
import android.os.Bundle;

public class InnerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner);

	}
}
