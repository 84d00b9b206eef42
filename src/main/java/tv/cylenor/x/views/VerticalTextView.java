/*
 * Draws one string running vertically by laying it along a straight vertical path through the
 * view. onMeasure fills textBounds with the unrotated text extent and swaps it into the view size,
 * so the text height becomes the width and the text width becomes the height. onDraw then reads
 * textBounds to place the path, so drawing relies on a prior measure. Text and size setters
 * request layout so the bounds are recomputed; the color setter only redraws.
 */
package tv.cylenor.x.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import tv.cylenor.x.R;

public class VerticalTextView extends View {

	private String text = "";

	private TextPaint paint;

	/**
	 * Filled only by onMeasure; onDraw reads its height to position the path, so it stays empty
	 * until the first measure.
	 */
	private Rect textBounds = new Rect();

	/** 文字方向：0 从上到下，其他值从下到上 */
	private int direction;

	public VerticalTextView(Context context) {
		super(context);

		initPaint();
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaint();

		// Attributes are read by position in the styleable array: 0 text, 1 color, 2 size, 3
		// direction.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.vertical_textview);
		// 获取属性 text
		CharSequence text = ta.getString(0);
		if (text != null) {
			this.text = text.toString();
		}

		// A size of 0 or less keeps the 15 px set in initPaint.
		int textSize = ta.getDimensionPixelOffset(2, 15);
		if (textSize > 0) {
			paint.setTextSize(textSize);
		}
		// 设定文字颜色，默认为黑色
		paint.setColor(ta.getColor(1, Color.BLACK));
		direction = ta.getInt(3, 0);
		ta.recycle();

		requestLayout();
		invalidate();
	}

	private final void initPaint() {
		paint = new TextPaint();
		paint.setAntiAlias(true);
		// 设定颜色尺寸，默认为 15像素 黑色
		paint.setTextSize(15);
		paint.setColor(Color.BLACK);

		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();
		Path textPath = new Path();
		// 上下结构
		if (direction == 0) {
			// The path is shifted off center by half the text height; e.g. width 40 and text
			// height 20 give x = 20 - 10 = 10.
			int moveX = (getWidth() >> 1) - (textBounds.height() >> 1);
			textPath.moveTo(moveX, 0);
			textPath.lineTo(moveX, height);
			canvas.drawTextOnPath(text, textPath, 0, 0, paint);
		} else {
			// 下上结构
			int moveX = (getWidth() >> 1) + (textBounds.height() >> 1);
			textPath.moveTo(moveX, height);
			textPath.lineTo(moveX, 0);
			canvas.drawTextOnPath(text, textPath, 0, 0,
					paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 根据文本边界测量控件宽和高（竖排：宽取文字高度，高取文字宽度）
		paint.getTextBounds(text, 0, text.length(), textBounds);

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int w = 0;
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			// fill_parent or accurate
			w = widthSpecSize;
		} else {
			// Without an exact width, the text height is used, clamped under AT_MOST; e.g. height
			// 18 with limit 12 gives 12.
			w = textBounds.height();
			if (widthSpecMode == MeasureSpec.AT_MOST)
				w = Math.min(w, widthSpecSize);
		}

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		int h = 0;
		if (heightSpecMode == MeasureSpec.EXACTLY) {
			// fill_parent or accurate
			h = heightSpecSize;
		} else {
			// The height likewise takes the unrotated text width.
			h = textBounds.width();
			if (heightSpecMode == MeasureSpec.AT_MOST)
				h = Math.min(h, heightSpecSize);
		}
		setMeasuredDimension(w, h);
	}

	/** 设置 显示文本内容 */
	public void setText(String text) {
		// Text must be non-null, since onMeasure calls text.length().
		this.text = text;
		requestLayout();
		invalidate();
	}

	/** 设置文字颜色 */
	public void setTextColor(int color) {
		// Color does not change the size, so only a redraw is requested.
		paint.setColor(color);
		invalidate();
	}

	/** 设置文字尺寸 */
	public void setTextSize(int textSize) {
		// A new size changes the text bounds, so layout is redone before the redraw.
		paint.setTextSize(textSize);
		requestLayout();
		invalidate();
	}
}
