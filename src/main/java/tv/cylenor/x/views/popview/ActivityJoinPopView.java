/*
 * Shows a full-screen popup with take-video, local-video and cancel buttons over an Activity. The
 * constructor inflates the layout, binds the buttons through ButterKnife and attaches one listener
 * object per button. Those listeners read context, labelVo and oldTagVo straight from this object
 * and call dismiss(). A caller picks one of the two show() overloads, which stores the label or
 * tag that the take-video listener later puts on its intent.
 */
package tv.cylenor.x.views.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import tv.cylenor.x.R;
import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.data.OldTagVo;

public class ActivityJoinPopView {
    Button takeVideoButton;
    Button localButton;
    Button cancelButton;
    private View anchorView;
    private PopupWindow popupWindow;
    LabelVo labelVo;
    OldTagVo oldTagVo;

    /**
     * Always the Activity given to the constructor; the local-video listener casts it back to
     * Activity.
     */
    Context context;

    public ActivityJoinPopView(Activity context, View view) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_activity_join, null);
        this.context = context;
        // Must run before the listener wiring below, since the button fields are null until bound.
        ButterKnife.inject(this, popupView);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // Empty background drawable; older PopupWindow versions need one before outside touches
        // can dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setTouchInterceptor(new ActivityJoinPopView$TouchInterceptor(this));
        anchorView = view;

        cancelButton.setOnClickListener(new ActivityJoinPopView$CancelClickListener(this));
        takeVideoButton.setOnClickListener(new ActivityJoinPopView$TakeVideoClickListener(this));
        localButton.setOnClickListener(new ActivityJoinPopView$LocalVideoClickListener(this));
    }

    public void dismiss() {
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public OldTagVo getOldTagVo() {
        return oldTagVo;
    }

    /**
     * Stores the label for the take-video listener; if the popup is already showing, only the
     * stored label changes.
     */
    public void show(LabelVo labelVo) {
        this.labelVo = labelVo;
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void show(OldTagVo tagVo) {
        this.oldTagVo = tagVo;
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
