/*
 * Draws an image span centred vertically in its text line, and sizes the line's metrics around the
 * image.
 */
package tv.cylenor.x.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 和文字垂直居中的图片
 */
public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		// Centres the drawable's bounds height in the line's top-to-bottom range, taking the
		// bounds top as 0: top 0, bottom 60 and a bounds bottom of 40 give (60-40)/2+0 = 10.
		int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// Sets the metrics so that ascent plus descent equals the image height: an image of 60
			// and a font height of 40 give top 30-10 = 20 and bottom 30+10 = 40, so ascent is -40
			// and descent is 20.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}

		// The width is the bounds' right edge, which equals the image width when the bounds start
		// at 0.
		return rect.right;
	}

}
