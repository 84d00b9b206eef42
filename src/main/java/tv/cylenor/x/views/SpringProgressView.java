/*
 * Draws a rounded horizontal progress bar: a light grey pill as track and a gradient pill filled
 * to currentCount/maxCount of the width. setMaxCount and setCurrentCount feed the ratio, with
 * setCurrentCount clamping to the max and redrawing, while onMeasure stores the width and height
 * onDraw uses.
 */
package tv.cylenor.x.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {

    private Paint paint;

    /**
     * 当前完成进度值
     */
    private float currentCount;

    /**
     * 最大的完成值
     */
    private float maxCount;

    private int width;
    private int height;

    public float getCurrentCount() {
        return currentCount;
    }

    public float getMaxCount() {
        return maxCount;
    }

    public SpringProgressView(Context context) {
        super(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0.001f);
        // A corner radius of half the height gives fully rounded ends.
        int rx = height / 2;
        System.out.println("max=" + maxCount + "  current=" + currentCount);

        paint.setColor(Color.rgb(71, 76, 80));

        paint.setColor(Color.parseColor("#ECECEC"));
        canvas.drawRoundRect(new RectF(0, 0, width, height), rx, rx, paint);
        paint.setColor(Color.parseColor("#ECECEC"));//背景色

        // Both track pills use the same colour; the inner one is inset by 2 px.
        canvas.drawRoundRect(new RectF(2, 2, width - 2, height - 2), rx, rx, paint);
        // Fill width scales with the ratio, e.g. width 300 and 80 of 100 gives pro 0.8 and a right
        // edge at 297 * 0.8 = 237.6; above two thirds three gradient colours are used, otherwise
        // two.
        float pro = currentCount / maxCount;
        RectF rect = new RectF(3, 3, (width - 3) * pro, height - 3);
        //计算渐变区域
        int areaColor = pro <= 2f / 3 ? 2 : 3;

        int[] colorss = new int[areaColor];
        // Takes the first two or all three stops from colors, in order.
        System.arraycopy(colors, 0, colorss, 0, areaColor);
        float[] mPos = new float[areaColor];
        if (areaColor == 2) {
            mPos[0] = 0f;
            mPos[1] = 1 - mPos[0];
        } else {
            mPos[0] = 0;
            mPos[1] = (maxCount / 3) / currentCount;
            mPos[2] = 1 - mPos[0] * 2;
        }
        mPos[mPos.length - 1] = 1;


        // With null positions the colours are spaced evenly across the filled rectangle only.
        LinearGradient mShader = new LinearGradient(3, 3, (width - 3) * pro, height - 3, colorss,
                null, Shader.TileMode.MIRROR);
        paint.setShader(mShader);
        canvas.drawRoundRect(rect, rx, rx, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Get the width
        if (widthMode == MeasureSpec.EXACTLY ||
                widthMode == MeasureSpec.AT_MOST) {
            // EXACTLY and AT_MOST both take the offered width; UNSPECIFIED gives 0.
            width = widthSize;
        } else {
            width = 0;
        }

        // Get the height
        if (heightMode == MeasureSpec.AT_MOST ||
                heightMode == MeasureSpec.UNSPECIFIED) {
            // 15dp 换算为像素
            height = (int) (getContext().getResources().getDisplayMetrics().density * 15 + 0.5f);
        } else {
            // Only an exact height is used as given; otherwise 15dp is used, e.g. density 2 gives
            // (int) 30.5 = 30 px.
            height = heightSize;
        }

        // MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    public void setCurrentCount(float currentCount) {
        // Clamps against the current maxCount, which starts at 0, so a positive count set before
        // setMaxCount becomes 0.
        if (currentCount > maxCount) {
            currentCount = maxCount;
        }
        this.currentCount = currentCount;
        invalidate();
    }

    public void setMaxCount(float maxCount) {
        // Does not redraw; the next setCurrentCount call invalidates.
        this.maxCount = maxCount;
    }

    /**
     * Gradient stops in fill order; the first two are used up to two thirds of the maximum.
     */
    private static final int colors[] = new int[]{Color.parseColor("#CC0000"),
            Color.parseColor("#E86D1A"), Color.parseColor("#FAB52C")};
}
