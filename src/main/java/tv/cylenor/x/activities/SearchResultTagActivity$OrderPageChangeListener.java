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
    public void onPageSelected(int arg0) {
        Log.d("test", "onPageSelected=" + arg0);
        if(arg0 == 0){
            StatistiesManager.getStatistiesManager().statisticsEvent(activity, "hot_order");
        }else if(arg0 == 1){
            StatistiesManager.getStatistiesManager().statisticsEvent(activity, "new_order");
        }else{
            StatistiesManager.getStatistiesManager().statisticsEvent(activity, "like_order");
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
