package tv.cylenor.x.views.popview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning false lets every touch go through normally.
 */
class ChatDeletePop$1 implements View.OnTouchListener {
    ChatDeletePop$1(ChatDeletePop chatDeletePop) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
