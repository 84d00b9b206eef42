/*
 * Touch interceptor that returns false, so touches on the popup are never consumed here.
 */
package tv.cylenor.x.views.popview;

import android.view.MotionEvent;
import android.view.View;

class ChatDeletePop$TouchInterceptor implements View.OnTouchListener {
    ChatDeletePop$TouchInterceptor(ChatDeletePop chatDeletePop) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
