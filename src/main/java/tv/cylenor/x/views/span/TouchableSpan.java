/*
 * Base class for touchable text spans: LinkTouchMovementMethod presses and unpresses them and
 * forwards touch events to onTouch.
 */
package tv.cylenor.x.views.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;
import android.view.View;

public abstract  class TouchableSpan extends CharacterStyle implements
		UpdateAppearance {
	/**
	 * Does nothing by default, so subclasses override it to react to the pressed state.
	 */
	public void setPressed(boolean isSelected) {
	}

	public abstract boolean onTouch(View widget, MotionEvent event);

	@Override
	public void updateDrawState(TextPaint ds) {
		// The span draws in one fixed color with no underline, whether or not it is pressed.
		ds.setColor(Color.parseColor("#66cccc"));
		ds.setUnderlineText(false);
	}
}
