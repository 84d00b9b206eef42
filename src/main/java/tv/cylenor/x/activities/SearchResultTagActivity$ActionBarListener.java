/*
 * Answers the top action bar of SearchResultTagActivity. Back finishes the activity, while the
 * finish-edit, right-action and next-finish callbacks do nothing.
 */
package tv.cylenor.x.activities;

import tv.cylenor.x.views.TopActionBarView;

class SearchResultTagActivity$ActionBarListener implements TopActionBarView.ActionbarViewListener {
    private SearchResultTagActivity activity;
    SearchResultTagActivity$ActionBarListener(SearchResultTagActivity activity) {this.activity = activity;}

    @Override
    public void onFinishEditClicked() {
    }

    @Override
    public void onBackClicked() {
        activity.finish();
    }

    @Override
    public void onRightActionClicked() {
    }

    @Override
    public void onNextFinishClicked() {
    }
}
