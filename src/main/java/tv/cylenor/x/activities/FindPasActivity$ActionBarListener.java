/*
 * Forwards the top action bar's callbacks to FindPasActivity, where back finishes the activity and
 * the other three callbacks do nothing.
 */
package tv.cylenor.x.activities;

import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

class FindPasActivity$ActionBarListener implements ActionbarViewListener {

    /**
     * Kept only so the back callback can finish the owning screen.
     */
    private FindPasActivity activity;

    FindPasActivity$ActionBarListener(final FindPasActivity activity) {
        this.activity = activity;
    }

    public void onFinishEditClicked() {
    }

    public void onNextFinishClicked() {
    }

    public void onBackClicked() {
        activity.finish();
    }

    public void onRightActionClicked() {
    }
}
