package tv.cylenor.x.views.popview;

import android.view.View;

/**
 * Cancel closes the popup without reporting to the selector.
 */
class ChoosePopview$2 implements View.OnClickListener{
    private ChoosePopview popview;

    ChoosePopview$2(ChoosePopview popview) {
        this.popview = popview;
    }
    @Override
    public void onClick(View v) {
        popview.dismiss();
    }
}
