package tv.cylenor.x.views.popview;

import android.app.Activity;
import android.content.Intent;

import tv.cylenor.x.util.IntentUtil;
import tv.cylenor.x.util.StatistiesManager;

/**
 * Runs after the login check passes and lets the user pick a video. The result comes back to the
 * host activity with request code 6.
 */
class ActivityJoinPopView$LocalVideoClickListener$LoginCallback implements IntentUtil.OnLoginedCallback {
    private ActivityJoinPopView$LocalVideoClickListener parent;

    ActivityJoinPopView$LocalVideoClickListener$LoginCallback(ActivityJoinPopView$LocalVideoClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onAlreadyLogin() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Filter to show only videos, using the video MIME data type.
        intent.setType("video/*");
        // The upload event is logged before the picker opens, so it counts even if the user
        // cancels.
        StatistiesManager.getStatistiesManager().statisticsEvent(
                parent.popView.context,
                "upload_post");
        // If no app handles OPEN_DOCUMENT, falls back to GET_CONTENT with the same video type and
        // request code 6.
        if (intent.resolveActivity(parent.popView.context.getPackageManager()) != null) {
            ((Activity)parent.popView.context)
                    .startActivityForResult(intent, 6);
        }else {
            // Implicitly allow the user to select a particular kind of data
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_GET_CONTENT);
            // The MIME data type filter
            intent2.setType("video/*");
            // Launch the Intent
            ((Activity)parent.popView.context)
                    .startActivityForResult(
                            intent2,
                            6);
        }
    }
}
