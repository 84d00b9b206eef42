/*
 * Drives a SlidingMenu through an activity's lifecycle. onCreate must run first, since it inflates
 * the menu that setBehindContentView fills; onPostCreate then requires both content views,
 * attaches the menu and reopens it if the saved state says it was open. After onPostCreate the
 * action-bar choice can no longer change, and the remaining methods forward to the menu.
 */
package tv.cylenor.slideMenuEx.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.cylenor.slideMenuEx.SlidingMenu;
import tv.cylenor.x.R;

/**
 * Does a sliding activity's share of the work: builds the SlidingMenu, takes the content and
 * behind views the activity is given, and attaches the menu to the activity once it is created.
 */
public class SlidingActivityHelper {

    private static final String OPEN = "SlidingActivityHelper.open";
    private static final String SECONDARY = "SlidingActivityHelper.secondary";

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View viewAbove;
    private View viewBehind;
    private boolean slidingActionBarEnabled = true;
    private boolean postCreated;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        slidingMenu = (SlidingMenu) LayoutInflater.from(activity).inflate(R.layout.slidingmenumain, null);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        if (viewBehind == null || viewAbove == null) {
            throw new IllegalStateException("setBehindContentView and setContentView must both be called in onCreate");
        }
        postCreated = true;
        // Enabled slides the whole decor view, action bar included; disabled slides only the
        // content area.
        slidingMenu.attachToActivity(activity, slidingActionBarEnabled ? SlidingMenu.SLIDING_WINDOW : SlidingMenu.SLIDING_CONTENT);
        // Reads the flags onSaveInstanceState wrote: a menu saved as secondary reopens as the
        // secondary one, otherwise the primary menu opens.
        if (savedInstanceState != null && savedInstanceState.getBoolean(OPEN)) {
            if (savedInstanceState.getBoolean(SECONDARY)) {
                slidingMenu.showSecondaryMenu();
            } else {
                slidingMenu.showMenu();
            }
        }
    }

    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        if (postCreated) {
            throw new IllegalStateException("enableSlidingActionBar must be called in onCreate");
        }
        this.slidingActionBarEnabled = slidingActionBarEnabled;
    }

    public View findViewById(int id) {
        // Null until onCreate has inflated the menu.
        return slidingMenu == null ? null : slidingMenu.findViewById(id);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Kept in the bundle so onPostCreate can reopen the menu after the activity is recreated.
        outState.putBoolean(OPEN, slidingMenu.isMenuShowing());
        outState.putBoolean(SECONDARY, slidingMenu.isSecondaryMenuShowing());
    }

    public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
        // Only recorded for the check in onPostCreate; the content reaches the menu when
        // attachToActivity moves the activity's existing content view.
        viewAbove = view;
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        viewBehind = view;
        slidingMenu.setMenu(viewBehind);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    public void showSecondaryMenu() {
        slidingMenu.showSecondaryMenu();
    }

    /** Back closes an open menu; returns whether the key was used. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return false;
    }
}
