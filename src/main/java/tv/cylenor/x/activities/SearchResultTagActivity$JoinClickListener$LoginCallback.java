/*
 * Runs once IntentUtil finds the user logged in. It shows the join pop view for the activity's
 * tag, or for its label when there is no tag; with neither, nothing is shown.
 */
package tv.cylenor.x.activities;

import tv.cylenor.x.util.IntentUtil;

class SearchResultTagActivity$JoinClickListener$LoginCallback implements IntentUtil.OnLoginedCallback {
    private SearchResultTagActivity$JoinClickListener outer;
    SearchResultTagActivity$JoinClickListener$LoginCallback(SearchResultTagActivity$JoinClickListener outer) {this.outer = outer;}

    @Override
    public void onAlreadyLogin() {
        if (outer.activity.tagVo != null) {
            outer.activity.joinPopView.show(outer.activity.tagVo);
        } else if (outer.activity.labelVo != null) {
            outer.activity.joinPopView.show(outer.activity.labelVo);
        }
    }
}
