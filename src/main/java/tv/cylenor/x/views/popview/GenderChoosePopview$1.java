package tv.cylenor.x.views.popview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning false lets every touch go through normally.
 */
class GenderChoosePopview$1 implements View.OnTouchListener {
    GenderChoosePopview$1(GenderChoosePopview popView) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
