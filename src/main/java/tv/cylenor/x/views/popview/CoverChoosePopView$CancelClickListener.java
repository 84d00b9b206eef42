/*
 * Cancel button handler: only closes the popup, so the selector hears nothing of a cancel.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class CoverChoosePopView$CancelClickListener implements View.OnClickListener{
    private CoverChoosePopView popView;

    CoverChoosePopView$CancelClickListener(CoverChoosePopView popView){
        this.popView = popView;
    }
    @Override
    public void onClick(View v) {
        this.popView.dismiss();
    }
}
