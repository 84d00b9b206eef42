/*
 * Shows a full-screen popup with one unbind action and a cancel button, and reports the action to
 * a PopItemSelector as index 0. The constructor inflates and binds the layout, builds a focusable
 * window and wires both clicks. show and dismiss toggle that one window and do nothing when it is
 * already in the requested state.
 */
package tv.cylenor.x.views.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import tv.cylenor.x.R;

public class UnbindPopView {
    Button unbindPhoneButton;

    Button cancelButton;
    private PopupWindow popupWindow;
    private View anchorView;

    PopItemSelector selector;

    /**
     * select only ever receives 0, from the unbind button.
     */
    public interface PopItemSelector {
        void select(int index);
    }

    public UnbindPopView(Activity context, View anchorView, PopItemSelector itemSelector) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.popview_unbind_phone, null);
        this.selector = itemSelector;
        // This must come before the click wiring below, which uses the fields it fills.
        ButterKnife.inject(this, popView);
        this.popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        this.anchorView = anchorView;

        unbindPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null selector turns the tap into a no-op, and the popup stays open.
                if (selector != null) {
                    selector.select(0);
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the popup without calling the selector.
                dismiss();
            }
        });
    }


    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Changes only the label. The button still reports index 0.
     */
    public void setUnbindText(String text) {
        unbindPhoneButton.setText(text);
    }


    public void show() {
        if (!popupWindow.isShowing()) {

            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }


}
