/*
 * Touch interceptor returning false, so the popup window still handles every touch itself.
 */
package tv.cylenor.x.views.popview;

import android.view.MotionEvent;
import android.view.View;

class ChoosePopview$TouchInterceptor implements View.OnTouchListener{
    ChoosePopview$TouchInterceptor(ChoosePopview popview) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
