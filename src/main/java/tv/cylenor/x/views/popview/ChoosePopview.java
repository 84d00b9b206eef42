/*
 * Builds a full-screen popup listing one button per given string, followed by a cancel button, and
 * reports the tapped item's position through a PopItemSelector. Unlike the other popups it creates
 * its buttons in code and takes its context from the anchor view. The selector is set afterwards
 * through setmListener and read by each item listener at click time; until it is set, tapping an
 * item only closes the popup.
 */
package tv.cylenor.x.views.popview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import tv.cylenor.x.R;

public class ChoosePopview {
    private View anchorView;
    private PopupWindow popupWindow;
    PopItemSelector selector;

    /**
     * items must not be null. For items {"Photo","Video"} the content layout gets buttons
     * reporting 0 and 1, then the cancel button as its third child; an empty array leaves only the
     * cancel button.
     */
    public ChoosePopview(View view, String[] items) {
        Context context = view.getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_choose, null);
        LinearLayout lay = (LinearLayout) popupView.findViewById(R.id.content);

        // one button per item; a click reports the item's index
        for (int i = 0; i < items.length; i++) {
            // Height comes from the normal_height dimension; the margins set below are raw pixels,
            // not density-scaled.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.normal_height));
            Button button = new Button(context);
            button.setText(items[i]);
            button.setBackgroundResource(R.drawable.pop_btn_selector);
            button.setTextColor(context.getResources().getColorStateList(R.color.text_value));
            // setTextSize(float) uses scaled pixels, so 16 follows the user's font size setting.
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            layoutParams.leftMargin = 30;
            layoutParams.rightMargin = 30;
            layoutParams.topMargin = 30;
            button.setOnClickListener(new ChoosePopview$ItemClickListener(this, i));
            lay.addView(button, layoutParams);

        }

        // The cancel button is added after every item, so it is always last, and only it gets a
        // bottom margin, spacing it from the layout's bottom edge.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.normal_height));
        Button button = new Button(context);
        button.setText("取消");
        button.setBackgroundResource(R.drawable.pop_btn_selector_red);
        button.setTextColor(context.getResources().getColorStateList(R.color.white));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        layoutParams.leftMargin = 30;
        layoutParams.rightMargin = 30;
        layoutParams.topMargin = 30;
        layoutParams.bottomMargin = 30;
        button.setOnClickListener(new ChoosePopview$CancelClickListener(this));
        lay.addView(button,layoutParams);


        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // Empty background so outside touches can dismiss the window on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setTouchInterceptor(new ChoosePopview$TouchInterceptor(this));
        anchorView = view;
    }

    public void dismiss() {
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * Sets the selector that item clicks report to; it is read at click time, so it may be set
     * before or after show().
     */
    public void setmListener(PopItemSelector selector) {
        this.selector = selector;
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
