// Stands in for ViewPagerIndicator's com.viewpagerindicator.TabPageIndicator (no registry serves
// it). A working replacement: a row of tabs titled from the ViewPager adapter's page titles; a tap
// turns the pager, and the pager's page marks its tab selected (orange text, the others grey). It
// becomes the pager's page-change listener and hands the calls on to the listener set with
// setOnPageChangeListener.
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView {

    private final LinearLayout mTabLayout;
    private final PagerFollower mFollower = new PagerFollower() {
        @Override
        void onSelected(int position) {
            setCurrentItem(position);
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager view) {
        if (!mFollower.follow(view)) {
            return;
        }
        PagerAdapter adapter = view.getAdapter();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        // Tab colors and padding are fixed here; the library's TabPageIndicator styles its tabs
        // from the theme and supplies no colors of its own.
        ColorStateList colors = new ColorStateList(
                new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
                new int[] {0xFFE8542E, 0xFF666666});
        mTabLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextColor(colors);
            tab.setText(title == null ? "" : title);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(view.getCurrentItem());
        requestLayout();
    }

    /**
     * This is private here; the library's setCurrentItem is public and also turns the ViewPager to
     * that item.
     */
    private void setCurrentItem(int item) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View tab = mTabLayout.getChildAt(i);
            tab.setSelected(i == item);
            if (i == item) {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mFollower.mListener = listener;
    }
}
