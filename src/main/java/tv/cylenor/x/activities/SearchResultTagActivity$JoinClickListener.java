/*
 * Handles a participate click by letting IntentUtil.checkToGoToLogin check login first. The pop
 * view is then shown through LoginCallback, which reaches the activity through this listener's
 * field.
 */
package tv.cylenor.x.activities;

import android.view.View;

import tv.cylenor.x.util.IntentUtil;

class SearchResultTagActivity$JoinClickListener implements View.OnClickListener {
    final SearchResultTagActivity activity;
    SearchResultTagActivity$JoinClickListener(SearchResultTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        IntentUtil.checkToGoToLogin(
                activity, new SearchResultTagActivity$JoinClickListener$LoginCallback(this));
    }
}
