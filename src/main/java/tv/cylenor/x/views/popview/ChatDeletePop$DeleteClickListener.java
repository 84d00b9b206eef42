/*
 * Delete button handler: reports index 1 to the selector and closes; with no selector the popup
 * stays open.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class ChatDeletePop$DeleteClickListener implements View.OnClickListener {
    private ChatDeletePop pop;

    ChatDeletePop$DeleteClickListener( ChatDeletePop pop){
        this.pop = pop;
    }
    @Override
    public void onClick(View v) {
        if(pop.selector!=null){
            pop.selector.select(1);
            pop.dismiss();
        }
    }
}
