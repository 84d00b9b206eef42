/*
 * Handles the local-video button: it closes the popup, then hands a login check a callback whose
 * onAlreadyLogin opens a video picker for result with request code 6.
 */
package tv.cylenor.x.views.popview;

import android.app.Activity;
import android.view.View;

import tv.cylenor.x.util.IntentUtil;

class ActivityJoinPopView$LocalVideoClickListener implements View.OnClickListener{
    final ActivityJoinPopView popView;

    ActivityJoinPopView$LocalVideoClickListener(ActivityJoinPopView popView){
        this.popView = popView;
    }

    @Override
    public void onClick(View v) {
        this.popView.dismiss();
        IntentUtil.checkToGoToLogin((Activity)this.popView.context,new ActivityJoinPopView$LocalVideoClickListener$LoginCallback(this));
    }
}
