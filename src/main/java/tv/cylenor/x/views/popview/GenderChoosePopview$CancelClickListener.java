/*
 * Cancel button handler: closes the popup and never calls the selector, so no index is reported.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class GenderChoosePopview$CancelClickListener implements View.OnClickListener{
    private GenderChoosePopview popView;

    GenderChoosePopview$CancelClickListener(GenderChoosePopview popView){
        this.popView = popView;
    }
    @Override
    public void onClick(View v) {
        this.popView.dismiss();
    }
}
