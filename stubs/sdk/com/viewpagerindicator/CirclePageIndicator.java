// Stands in for ViewPagerIndicator's com.viewpagerindicator.CirclePageIndicator (no registry serves
// it). A working replacement: one dot per page of the ViewPager's adapter, the current page's dot
// filled. It becomes the pager's page-change listener and hands the calls on to the listener set
// with setOnPageChangeListener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {

    private final float mRadius;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentPage;
    private final PagerFollower mFollower = new PagerFollower() {
        @Override
        void onSelected(int position) {
            // The filled dot moves only when a page is selected; the library's CirclePageIndicator
            // also slides it along with onPageScrolled unless snap is set.
            mCurrentPage = position;
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and colors are fixed here and attrs are never read, whereas the library's
        // indicator takes them from styled attributes.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaintPage.setColor(0x88FFFFFF);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager view) {
        if (mFollower.follow(view)) {
            mCurrentPage = view.getCurrentItem();
            requestLayout();
            invalidate();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mFollower.mListener = listener;
    }

    private int getCount() {
        return mFollower.mViewPager == null ? 0 : mFollower.mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        float step = 3 * mRadius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count * step - mRadius)) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }
}
