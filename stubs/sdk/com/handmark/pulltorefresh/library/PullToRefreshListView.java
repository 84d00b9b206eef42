// Stands in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshListView,
// with the members of the app's modified copy (addHeaderView, the load-more footer: showMoreLater,
// hideMoreLater, setLoadmoreText, shouldNotShow). As in the library, the ListView gets a header row
// of its own first, so the app's rows start at position 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView mLoadMoreView;
    private View mEmptyView;
    private AbsListView.OnScrollListener mOnScrollListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.addHeaderView(new FrameLayout(context), null, false);
        FrameLayout footer = new FrameLayout(context);
        mLoadMoreView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mLoadMoreView.setPadding(padding, padding, padding, padding);
        mLoadMoreView.setGravity(Gravity.CENTER);
        mLoadMoreView.setText("上拉加载更多");
        mLoadMoreView.setVisibility(View.GONE);
        footer.addView(mLoadMoreView);
        mRefreshableView.addFooterView(footer, null, false);
        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        return mRefreshableView.getFirstVisiblePosition() == 0
                && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
            return true;
        }
        View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        return mRefreshableView.getLastVisiblePosition() == adapter.getCount() - 1
                && last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /** Kept and called from the list's own scrolling, as the library does, not at once. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** Shows the view in place of the list while the adapter has no rows. */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            mRefreshableViewWrapper.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        // An empty view that already has a parent stays where it is in this stub and is not shown
        // through the wrapper; the library takes it out of that parent, moves it into the wrapper
        // and lays it out with its own layout params.
        if (emptyView != null && emptyView.getParent() == null) {
            mRefreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        mRefreshableView.setEmptyView(emptyView);
    }

    public void addHeaderView(View view) {
        mRefreshableView.addHeaderView(view);
    }

    public void setLoadmoreText(String text) {
        mLoadMoreView.setText(text);
    }

    /** Shows the load-more footer at the end of the list. */
    public void showMoreLater() {
        mLoadMoreView.setVisibility(View.VISIBLE);
    }

    public void hideMoreLater() {
        mLoadMoreView.setVisibility(View.GONE);
    }

    /** Nothing more to load: the footer is not shown. */
    public void shouldNotShow() {
        hideMoreLater();
    }
}
