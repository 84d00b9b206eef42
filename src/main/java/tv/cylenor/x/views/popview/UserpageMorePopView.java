/*
 * Shows a full-screen popup with chat, unfollow, bans, report and cancel buttons, and passes the
 * chosen action to a PopItemSelector as an index. The constructor inflates and binds the layout,
 * builds a focusable window and wires each button. show and dismiss toggle that one window and
 * skip the call when it is already in the requested state. Because the same window is reused, the
 * unfollow button can be hidden or shown between uses.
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

public class UserpageMorePopView {
    Button chatButton;
    Button unfollowButton;
    Button bansButton;
    Button reportButton;
    Button cancelButton;
    private PopupWindow popupWindow;
    private View anchorView;

    PopItemSelector selector;

    /**
     * Indexes follow the button fields: chat 0, unfollow 1, bans 2, report 3. Cancel reports
     * nothing.
     */
    public interface PopItemSelector {
        void select(int index);
    }

    public UserpageMorePopView(Activity context, View anchorView, PopItemSelector itemSelector) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.popview_userpage_more, null);
        this.selector = itemSelector;
        // Fills the five button fields, which the listeners below need, so it must run first.
        ButterKnife.inject(this, popView);
        // The final true makes the window focusable, so it receives key events such as Back.
        this.popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        this.anchorView = anchorView;
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null selector makes the tap a no-op and leaves the popup open. The unfollow,
                // bans and report buttons behave the same way.
                if (selector != null) {
                    selector.select(0);
                    dismiss();
                }
            }
        });
        unfollowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selector != null) {
                    selector.select(1);
                    dismiss();
                }
            }
        });
        bansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selector != null) {
                    selector.select(2);
                    dismiss();
                }
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selector != null) {
                    selector.select(3);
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
     * GONE also removes the button's space from the layout. The other buttons keep their indexes.
     */
    public void setUnfollowGone(){
        unfollowButton.setVisibility(View.GONE);
    }
    /**
     * Reverses setUnfollowGone. Since the window is reused, either setting lasts until the other
     * is called.
     */
    public void setUnfollowShow(){
        unfollowButton.setVisibility(View.VISIBLE);
    }

    public void show() {
        if (!popupWindow.isShowing()) {
            // With Gravity.NO_GRAVITY and offsets 0,0, the full-screen window is placed at the
            // top-left of anchorView's window.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }


}
