/*
 * Handler for the appended cancel button: closes the popup without calling the selector.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class ChoosePopview$CancelClickListener implements View.OnClickListener{
    private ChoosePopview popview;

    ChoosePopview$CancelClickListener(ChoosePopview popview) {
        this.popview = popview;
    }
    @Override
    public void onClick(View v) {
        popview.dismiss();
    }
}
