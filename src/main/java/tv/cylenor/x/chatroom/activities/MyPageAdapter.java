/*
 * Adds a stored page view to the pager when asked and removes it again, so each page's key object
 * is the view itself.
 */
package tv.cylenor.x.chatroom.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages over ready-made views, such as the emoticon grids.
 */
public class MyPageAdapter extends PagerAdapter {
    private final ArrayList<View> pages;

    public MyPageAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works as the check because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view that still has a parent makes addView throw, so a page must be removed before it
        // is added again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
