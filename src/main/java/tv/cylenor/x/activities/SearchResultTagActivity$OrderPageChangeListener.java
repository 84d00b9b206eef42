/*
 * Only onPageSelected does work; the scroll callbacks are empty. The event name comes from the
 * position alone, through a static manager reached with the activity as context.
 */
package tv.cylenor.x.activities;

import android.support.v4.view.ViewPager;
import android.util.Log;

import tv.cylenor.x.util.StatistiesManager;

/**
 * Sends one analytics event per page selection. Page 0 is hot and page 1 is new, matching the
 * fragment order built in onCreate.
 */
class SearchResultTagActivity$OrderPageChangeListener implements ViewPager.OnPageChangeListener {
    private SearchResultTagActivity activity;
    SearchResultTagActivity$OrderPageChangeListener(SearchResultTagActivity activity) {this.activity = activity;}

    @Override
    public void onPageSelected(int position) {
        Log.d("test", "onPageSelected=" + position);
        if(position == 0){
            StatistiesManager.getStatistiesManager().statisticsEvent(activity, "hot_order");
        }else if(position == 1){
            StatistiesManager.getStatistiesManager().statisticsEvent(activity, "new_order");
        }else{
            StatistiesManager.getStatistiesManager().statisticsEvent(activity, "like_order");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
