/*
 * Runs a countdown on a Button: each tick disables it and shows the seconds left, and finishing
 * restores the prompt text and re-enables it. Without a button, ticks and finish do nothing; the
 * caller starts it with start().
 */
package tv.cylenor.x.views;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountdownTImerOfBtn extends CountDownTimer{
	private Button button;
	public   CountdownTImerOfBtn(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public CountdownTImerOfBtn(long millisInFuture, long countDownInterval,
							   Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onFinish() {
		if (button == null) return;
		button.setText("获取验证码");
		button.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (button == null) return;
		button.setEnabled(false);
		// Integer division drops the fraction, e.g. 59500 ms left shows 59 seconds.
		button.setText( millisUntilFinished/1000  + "秒后再次获取");
	}

}
