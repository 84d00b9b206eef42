package tv.cylenor.x.activities;

import tv.cylenor.x.util.IntentUtil;

/**
 * Runs once the user is logged in. It shows the join popup for tagVo first, else labelVo, and does
 * nothing if neither is set.
 */
class SearchResultTagActivity$2$1 implements IntentUtil.OnLoginedCallback {
    private SearchResultTagActivity$2 outer;
    SearchResultTagActivity$2$1(SearchResultTagActivity$2 outer) {this.outer = outer;}

    @Override
    public void onAlreadyLogin() {
        if (outer.activity.tagVo != null) {
            outer.activity.joinPopView.show(outer.activity.tagVo);
        } else if (outer.activity.labelVo != null) {
            outer.activity.joinPopView.show(outer.activity.labelVo);
        }
    }
}
