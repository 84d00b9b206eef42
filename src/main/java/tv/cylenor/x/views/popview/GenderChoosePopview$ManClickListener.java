/*
 * Man button handler: reports 1 to the selector, then closes the popup; with no selector the click
 * does nothing and the popup stays.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class GenderChoosePopview$ManClickListener implements View.OnClickListener{

    private GenderChoosePopview popView;

    GenderChoosePopview$ManClickListener(GenderChoosePopview popView){
        this.popView = popView;
    }
    @Override
    public void onClick(View v) {
        if(this.popView.selector!=null){
            this.popView.selector.select(1);
            this.popView.dismiss();
        }
    }
}
