// Part of the ViewPagerIndicator replacement (com.viewpagerindicator): the page-change listener an
// indicator puts on its ViewPager. It tells the indicator the selected page and hands every call
// on to the listener set with setOnPageChangeListener.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

abstract class PagerFollower implements ViewPager.OnPageChangeListener {

    ViewPager mViewPager;
    ViewPager.OnPageChangeListener mListener;

    /** Follows view; false if it already did. */
    boolean follow(ViewPager view) {
        if (mViewPager == view) {
            return false;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        return true;
    }

    abstract void onSelected(int position);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        onSelected(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
