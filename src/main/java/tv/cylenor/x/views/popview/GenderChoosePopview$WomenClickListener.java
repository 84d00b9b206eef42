/*
 * Women button handler: reports 2 to the selector, then closes the popup; with no selector the
 * click does nothing and the popup stays.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class GenderChoosePopview$WomenClickListener implements View.OnClickListener{
    private GenderChoosePopview popView;

    GenderChoosePopview$WomenClickListener(GenderChoosePopview popView){
        this.popView = popView;
    }
    @Override
    public void onClick(View v) {
        if(this.popView.selector!=null){
            this.popView.selector.select(2);
            this.popView.dismiss();
        }
    }
}
