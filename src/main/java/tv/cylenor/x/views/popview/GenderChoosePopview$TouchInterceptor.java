/*
 * Returns false for every touch, so the popup window processes touches as it normally would.
 */
package tv.cylenor.x.views.popview;

import android.view.MotionEvent;
import android.view.View;

class GenderChoosePopview$TouchInterceptor implements View.OnTouchListener {
    GenderChoosePopview$TouchInterceptor(GenderChoosePopview popView) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
