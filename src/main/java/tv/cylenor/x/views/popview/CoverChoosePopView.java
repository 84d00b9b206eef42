/*
 * Shows a full-screen popup offering capture, album and cancel, and reports the choice as an index
 * through a PopItemSelector passed to the constructor: capture is 0, album is 1, and cancel closes
 * without reporting. The constructor inflates the layout, binds the buttons through ButterKnife
 * and attaches one listener per button; the listeners read selector from this object and call
 * dismiss().
 */
package tv.cylenor.x.views.popview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import tv.cylenor.x.R;

public class CoverChoosePopView {
    Button captureButton;
    Button albumButton;
    Button cancelButton;
    private View anchorView;
    private PopupWindow popupWindow;
    PopItemSelector selector;

    public CoverChoosePopView(Activity context, View view, PopItemSelector selector) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_cover_choose, null);
        this.selector = selector;
        // Must come before the listener wiring below, since the button fields are null until
        // bound.
        ButterKnife.inject(this, popupView);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setTouchInterceptor(new CoverChoosePopView$TouchInterceptor(this));
        anchorView = view;

        captureButton.setOnClickListener(new CoverChoosePopView$CaptureClickListener(this));
        albumButton.setOnClickListener(new CoverChoosePopView$AlbumClickListener(this));
        cancelButton.setOnClickListener(new CoverChoosePopView$CancelClickListener(this));
    }

    public void dismiss() {
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * Does nothing while already showing; the anchor only supplies the window token, and the
     * window is placed at the top-left.
     */
    public void show() {
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);

        }
    }

    public interface PopItemSelector {
        void select(int index);
    }
}
