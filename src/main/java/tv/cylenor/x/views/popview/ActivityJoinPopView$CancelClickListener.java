/*
 * Click handler for the popup's cancel button: it only closes the popup and starts nothing else.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class ActivityJoinPopView$CancelClickListener implements View.OnClickListener{
    private ActivityJoinPopView popView;

    ActivityJoinPopView$CancelClickListener(ActivityJoinPopView popView){
        this.popView = popView;
    }

    @Override
    public void onClick(View v) {
        this.popView.dismiss();
    }
}
