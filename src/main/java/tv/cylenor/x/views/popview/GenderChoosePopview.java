/*
 * Shows a full-screen popup for picking a gender and reports the pick through the PopItemSelector
 * passed in: the man button sends 1, the women button sends 2, and cancel closes without
 * reporting, so 0 is never sent. The constructor inflates the layout, binds the three buttons
 * through ButterKnife and attaches a listener to each; those listeners read selector from this
 * object and call dismiss().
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

public class GenderChoosePopview {
    Button manButton;
    Button womenButton;
    Button cancelButton;
    private View anchorView;
    private PopupWindow popupWindow;
    PopItemSelector selector;

    public GenderChoosePopview(Activity context, View view, PopItemSelector selector) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_gender_choose, null);
        this.selector = selector;
        // Binding must happen before the setOnClickListener calls, which dereference the button
        // fields.
        ButterKnife.inject(this, popupView);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setTouchInterceptor(new GenderChoosePopview$TouchInterceptor(this));
        anchorView = view;

        manButton.setOnClickListener(new GenderChoosePopview$ManClickListener(this));
        womenButton.setOnClickListener(new GenderChoosePopview$WomenClickListener(this));
        cancelButton.setOnClickListener(new GenderChoosePopview$CancelClickListener(this));
    }

    /**
     * Checks isShowing first, so listeners may call it on an already closed popup.
     */
    public void dismiss() {
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public void show() {
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);

        }
    }

    public interface PopItemSelector {
        public void select(int position);
    }
}
