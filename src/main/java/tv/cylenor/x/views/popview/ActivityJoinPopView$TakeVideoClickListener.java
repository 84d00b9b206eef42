/*
 * Handles the take-video button by closing the popup and starting a recording screen with whatever
 * label or tag the popup was last shown with.
 */
package tv.cylenor.x.views.popview;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import tv.cylenor.x.activities.VideoCaptureActivity;
import tv.cylenor.x.activities.VideoRecordActivity;

class ActivityJoinPopView$TakeVideoClickListener implements View.OnClickListener{
    private ActivityJoinPopView popView;

    ActivityJoinPopView$TakeVideoClickListener(ActivityJoinPopView popView){
        this.popView  = popView;
    }
    @Override
    public void onClick(View v) {
        this.popView.dismiss();
        // ICE_CREAM_SANDWICH is API level 14, so devices below it get VideoCaptureActivity and all
        // newer ones VideoRecordActivity; the extras are the same in both branches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            Intent intent = new Intent(this.popView.context, VideoCaptureActivity.class);
            // labelVo wins when both are set, since neither show() overload clears the other
            // field; with neither set the intent carries no extra.
            if (this.popView.labelVo != null)
                intent.putExtra("labelvo", this.popView.labelVo);
            else if (this.popView.oldTagVo != null)
                intent.putExtra("tagvo", this.popView.oldTagVo);
            this.popView.context.startActivity(intent);
        }
        else {
            Intent intent = new Intent(this.popView.context, VideoRecordActivity.class);
            if (this.popView.labelVo != null)
                intent.putExtra("labelvo", this.popView.labelVo);
            else if (this.popView.oldTagVo != null)
                intent.putExtra("tagvo", this.popView.oldTagVo);

            this.popView.context.startActivity(intent);
        }
    }
}
