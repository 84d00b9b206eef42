package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.x.util.IntentUtil;

/**
 * The join button first goes through the login check. The callback reaches the activity through
 * this listener.
 */
class SearchResultTagActivity$2 implements View.OnClickListener {
    final SearchResultTagActivity activity;
    SearchResultTagActivity$2(SearchResultTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        IntentUtil.checkToGoToLogin(
                activity, new SearchResultTagActivity$2$1(this));
    }
}
