/*
 * Album button handler: sends index 1 to the selector, then closes the popup; without a selector
 * nothing happens and the popup stays open.
 */
package tv.cylenor.x.views.popview;

import android.view.View;

class CoverChoosePopView$AlbumClickListener implements View.OnClickListener{
    private CoverChoosePopView popView;

    CoverChoosePopView$AlbumClickListener(CoverChoosePopView popView){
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
