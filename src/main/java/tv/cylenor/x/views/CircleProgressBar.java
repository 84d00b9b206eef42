/*
 * Draws a circular progress ring: a grey full-circle track, then a red arc clockwise from twelve
 * o'clock covering progress/maxProgress of the circle. setProgress redraws through invalidate for
 * the UI thread, and setProgressNotInUiThread through postInvalidate for other threads.
 */
package tv.cylenor.x.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义圆形进度条.
 */
public class CircleProgressBar extends View
{

    //进度条的最大值
    private int maxProgress = 100;

    //进度条目前的位置
    private int progress = 30;

    //进度条笔触大小
    private int strokeWidth = 6;
    /**
     * Reused on every onDraw so drawing allocates nothing.
     */
    private RectF arcBounds = new RectF();
    private Paint paint = new Paint();

    public CircleProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public int getMaxProgress()
    {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (width != height)
        {
            // The smaller side is used so the ring stays round, anchored top-left; e.g. 200x120
            // draws in a 120x120 square.
            int size = Math.min(width, height);
            width = size;
            height = size;
        }

        //画圆圈
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(209, 209, 209));
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Inset by half the stroke so the stroke isn't clipped at the edges: with strokeWidth 6
        // the arc spans 3 to width-3.
        arcBounds.left = strokeWidth/2;
        arcBounds.top = strokeWidth/2;
        arcBounds.right = width - strokeWidth/2;
        arcBounds.bottom = height - strokeWidth/2;

        canvas.drawArc(arcBounds, -90, 360, false, paint);

        //画进度
        paint.setColor(Color.rgb(204,0,0));
        // The cast comes before the division to avoid integer division; the default 30/100 gives
        // 0.3, a 108-degree sweep.
        float ratio = (float) progress / maxProgress;
        float sweepAngle = ratio * 360;

        canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
    }

    /**
     * Does not redraw by itself; the new maximum shows on the next draw.
     */
    public void setMaxProgress(int maxProgress)
    {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress)
    {
        this.progress = progress;
        postInvalidate();
    }
}
