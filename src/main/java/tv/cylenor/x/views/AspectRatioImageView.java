/*
 * The constructor reads three styled attributes by index into fields, and onMeasure lets ImageView
 * measure first and then replaces one side. A view built with only a Context keeps ratio 1 with
 * the feature off, because nothing else sets these fields.
 */
package tv.cylenor.x.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import tv.cylenor.x.R;

/**
 * An ImageView that, when aspectRatioEnabled, sizes one side from the other: height = width *
 * aspectRatio when the width dominates (dominantMeasurement 0), else width = height / aspectRatio.
 */
public class AspectRatioImageView extends ImageView {

	public static final int MEASUREMENT_WIDTH = 0;
	public static final int MEASUREMENT_HEIGHT = 1;

	/**
	 * Sorted, as obtainStyledAttributes needs.
	 */
	private static final int[] ATTRS = { R.attr.aspectRatio, R.attr.aspectRatioEnabled,
			R.attr.dominantMeasurement };

	private float aspectRatio = 1f;
	private boolean aspectRatioEnabled;
	private int dominantMeasurement = MEASUREMENT_WIDTH;

	public AspectRatioImageView(Context context) {
		super(context);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		// The indexes 0 to 2 follow the order of ATTRS, so changing that array means changing
		// these reads.
		aspectRatio = a.getFloat(0, 1f);
		aspectRatioEnabled = a.getBoolean(1, false);
		dominantMeasurement = a.getInt(2, MEASUREMENT_WIDTH);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A zero or negative ratio keeps ImageView's own measurement, so the width never comes
		// from dividing by zero.
		if (!aspectRatioEnabled || aspectRatio <= 0) {
			return;
		}
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (dominantMeasurement == MEASUREMENT_HEIGHT) {
			// With height 300 and ratio 0.75, the width is 400; when width dominates, a width of
			// 400 gives a height of 300. The cast truncates.
			width = (int) (height / aspectRatio);
		} else {
			height = (int) (width * aspectRatio);
		}
		setMeasuredDimension(width, height);
	}
}
