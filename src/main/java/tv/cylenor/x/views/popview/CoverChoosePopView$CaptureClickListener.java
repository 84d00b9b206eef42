/*
 * Capture button handler: sends index 0 to the selector, then closes the popup; without a selector
 * the click is ignored and the popup stays.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class CoverChoosePopView$CaptureClickListener implements View.OnClickListener{
    private CoverChoosePopView popView;

    CoverChoosePopView$CaptureClickListener(CoverChoosePopView popView){
        this.popView = popView;
    }
    @Override
    public void onClick(View v) {
        if(this.popView.selector!=null){
            this.popView.selector.select(0);
            this.popView.dismiss();
        }
    }
}
