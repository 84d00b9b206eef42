/*
 * Outlines text by drawing it twice in onDraw: first a stroke pass in strokeColor, then the normal
 * fill pass. A width of 0 or less skips the stroke pass.
 */
package tv.cylenor.x.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text can have an outline (setStroke), as the daily sign-in ranks use.
 */
public class MyTextView extends TextView {

	private int strokeWidth;
	private int strokeColor;

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setStroke(int width, int color) {
		strokeWidth = width;
		strokeColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (strokeWidth > 0) {
			// The original colors are saved because setTextColor replaces them; they are restored
			// after the stroke pass so the fill pass uses them.
			ColorStateList textColors = getTextColors();
			Paint paint = getPaint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			setTextColor(strokeColor);
			super.onDraw(canvas);
			// The style goes back to FILL before the second pass, or the fill pass would draw only
			// outlines too.
			paint.setStyle(Paint.Style.FILL);
			setTextColor(textColors);
		}
		super.onDraw(canvas);
	}
}
