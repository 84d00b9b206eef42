/*
 * Per-item click handler holding the item's array index; it reports that index when a selector is
 * set, and closes the popup either way.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class ChoosePopview$ItemClickListener implements View.OnClickListener{
    private int position;
    private ChoosePopview popview;

    ChoosePopview$ItemClickListener(ChoosePopview popview, int position) {
        this.popview = popview;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (popview.selector != null) {
            popview.selector.select(position);
            popview.dismiss();
        }
        popview.dismiss();
    }
}
