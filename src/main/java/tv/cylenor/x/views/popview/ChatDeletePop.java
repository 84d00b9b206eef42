/*
 * Shows a full-screen popup with delete and cancel buttons and reports the choice through a
 * PopItemSelector: delete sends 1 and cancel sends 0, after which the popup closes. The
 * constructor inflates the layout, binds both buttons through ButterKnife, then attaches the
 * listeners, which read selector directly from this object.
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

public class ChatDeletePop {
    Button deleteButton;
    Button cancelButton;
    private View anchorView;
    private PopupWindow popupWindow;
    PopItemSelector selector;

    public ChatDeletePop(Activity context, View view, PopItemSelector selector) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_chat_delete, null);
        this.selector = selector;
        // Binding has to come before the setOnClickListener calls, which would otherwise hit null
        // fields.
        ButterKnife.inject(this, popupView);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setTouchInterceptor(new ChatDeletePop$TouchInterceptor(this));
        anchorView = view;

        deleteButton.setOnClickListener(new ChatDeletePop$DeleteClickListener(this));
        cancelButton.setOnClickListener(new ChatDeletePop$CancelClickListener(this));
    }
    /**
     * Guarded by isShowing, so calling it on a closed popup does nothing.
     */
    public void dismiss() {
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * Repeated calls while shown are ignored; NO_GRAVITY with offsets 0,0 places the full-screen
     * window at the top-left.
     */
    public void show() {
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);

        }
    }

    public interface PopItemSelector {
        public void select(int index);
    }
}
