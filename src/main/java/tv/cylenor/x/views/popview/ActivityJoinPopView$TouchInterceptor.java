/*
 * Popup touch interceptor that returns false, so each touch goes on to the window's normal
 * handling.
 */
package tv.cylenor.x.views.popview;

import android.view.MotionEvent;
import android.view.View;

class ActivityJoinPopView$TouchInterceptor implements View.OnTouchListener {
    ActivityJoinPopView$TouchInterceptor(ActivityJoinPopView popView) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
