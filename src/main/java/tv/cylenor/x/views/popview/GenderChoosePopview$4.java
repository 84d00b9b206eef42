package tv.cylenor.x.views.popview;

import android.view.View;

/**
 * Cancel closes the popup without calling the selector.
 */
class GenderChoosePopview$4 implements View.OnClickListener{
    private GenderChoosePopview popView;

    GenderChoosePopview$4(GenderChoosePopview popView){
        this.popView = popView;
    }
    @Override
    public void onClick(View v) {
        this.popView.dismiss();
    }
}
