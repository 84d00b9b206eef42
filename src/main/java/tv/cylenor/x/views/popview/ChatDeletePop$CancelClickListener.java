/*
 * Cancel button handler: reports index 0 to the selector and closes; with no selector the click
 * does nothing.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class ChatDeletePop$CancelClickListener implements View.OnClickListener {
    private ChatDeletePop pop;

    ChatDeletePop$CancelClickListener (ChatDeletePop pop){
        this.pop = pop;
    }

    @Override
    public void onClick(View v) {
        if(pop.selector!=null){
            pop.selector.select(0);
            pop.dismiss();
        }
    }
}
