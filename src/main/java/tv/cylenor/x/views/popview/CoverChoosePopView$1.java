package tv.cylenor.x.views.popview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning false lets every touch go through normally.
 */
class CoverChoosePopView$1 implements View.OnTouchListener {
    CoverChoosePopView$1(CoverChoosePopView popView) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
