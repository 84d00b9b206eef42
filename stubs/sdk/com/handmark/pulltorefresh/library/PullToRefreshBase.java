// Stands in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase (the
// app used a modified copy that no registry serves). A working replacement: a vertical layout that
// holds the refreshable view between a pull-down and a pull-up indicator; a pull past the threshold
// at the top or bottom of the content starts a refresh and calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only these four modes exist here; the library also has MANUAL_REFRESH_ONLY, which allows
     * refreshing from code but not by pulling.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    T mRefreshableView;
    final FrameLayout mRefreshableViewWrapper;
    private final TextView mHeaderIndicator;
    private final TextView mFooterIndicator;
    private final int mTouchSlop;
    private final int mThreshold;

    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mShowViewWhileRefreshing = true;
    private boolean mIsBeingDragged;
    private boolean mPullingFromStart;
    private float mInitialY;
    private int mPullDistance;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release threshold is a fixed 60 dp, where the library uses the size of its loading
        // layout.
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderIndicator = createIndicator(context);
        mFooterIndicator = createIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(mHeaderIndicator, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterIndicator, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(View.GONE);
        return indicator;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children given in a layout go into the refreshable view, as with the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void setShowViewWhileRefreshing(boolean showView) {
        mShowViewWhileRefreshing = showView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Shows the pull-down refreshing indicator; the listener is called later on the main thread, as
     * the library does once its header has scrolled into view.
     */
    public final void setRefreshing() {
        if (!mRefreshing) {
            showRefreshing(true);
            post(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshing) {
                        callRefreshListener(true);
                    }
                }
            });
        }
    }

    /**
     * Hides both indicators at once, where the library scrolls the header or footer back out
     * smoothly.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mRefreshableView.setVisibility(View.VISIBLE);
        showIndicator(mHeaderIndicator, 0, null);
        showIndicator(mFooterIndicator, 0, null);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mIsBeingDragged = true;
                    mPullingFromStart = true;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mIsBeingDragged = true;
                    mPullingFromStart = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(event);
                return (mMode.permitsPullFromStart() && isReadyForPullStart())
                        || (mMode.permitsPullFromEnd() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    return onInterceptTouchEvent(event);
                }
                float dy = event.getY() - mInitialY;
                // The pull is shown by growing the indicator's height to half the finger travel
                // (FRICTION 2) rather than by scrolling the whole layout as the library does; a
                // 200 px drag past the down point gives a 100 px indicator.
                mPullDistance = Math.max(0, Math.round((mPullingFromStart ? dy : -dy) / FRICTION));
                boolean release = mPullDistance >= mThreshold;
                if (mPullingFromStart) {
                    showIndicator(mHeaderIndicator, mPullDistance, release ? "松开刷新" : "下拉刷新");
                } else {
                    showIndicator(mFooterIndicator, mPullDistance, release ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                if (mPullDistance >= mThreshold) {
                    showRefreshing(mPullingFromStart);
                    callRefreshListener(mPullingFromStart);
                } else {
                    onRefreshComplete();
                }
                mPullDistance = 0;
                return true;
        }
        return false;
    }

    private void showRefreshing(boolean fromStart) {
        mRefreshing = true;
        if (!mShowViewWhileRefreshing) {
            mRefreshableView.setVisibility(View.INVISIBLE);
        }
        showIndicator(fromStart ? mHeaderIndicator : mFooterIndicator, mThreshold,
                fromStart ? "正在刷新..." : "正在加载...");
    }

    private void callRefreshListener(boolean fromStart) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Indicators are plain TextViews with fixed text; the library's loading layouts also show an
     * arrow and a progress animation.
     */
    private static void showIndicator(TextView indicator, int height, String text) {
        indicator.getLayoutParams().height = height;
        indicator.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        indicator.setText(text);
        indicator.requestLayout();
    }
}
