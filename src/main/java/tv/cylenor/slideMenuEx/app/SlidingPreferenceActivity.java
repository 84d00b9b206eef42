package tv.cylenor.slideMenuEx.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import tv.cylenor.slideMenuEx.SlidingMenu;

/**
 * Preference screen that hosts a SlidingMenu; content, lifecycle and key calls are handed to a
 * SlidingActivityHelper so the menu can wrap whatever view is set.
 */
public class SlidingPreferenceActivity extends PreferenceActivity {

	private SlidingActivityHelper helper;

    /**
     * Sets the content view.
     *
     * @param res the res
     */
    public void setContentView(int res) {
        // The view is inflated with no parent, so the layout's own root params are dropped; the
        // full-screen default from the View overload applies.
        setContentView(getLayoutInflater().inflate(res, null));
    }

    /**
     * Sets the content view.
     *
     * @param view the new content view
     * @param params the params
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // This runs after super so the helper records the same view and params the activity has
        // just installed.
        helper.registerAboveContentView(view, params);
    }

    /**
     * Sets the content view.
     *
     * @param view the new content view
     */
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the behind content view.
     *
     * @param res the res
     */
    public void setBehindContentView(int res) {
        setBehindContentView(getLayoutInflater().inflate(res, null));
    }

    /**
     * Sets the behind content view.
     *
     * @param view the view
     * @param layoutParams the layout params
     */
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // The behind view is never added to the activity itself; only the helper receives it.
        helper.setBehindContentView(view, layoutParams);
    }

    /**
     * Sets the behind content view.
     *
     * @param view the new behind content view
     */
    public void setBehindContentView(View view) {
        setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /* (non-Javadoc)
     * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
     */

    /** {@inheritDoc} */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The helper must exist before super.onCreate, because PreferenceActivity's onCreate can
		// call setContentView, and the overrides here use helper.
		helper = new SlidingActivityHelper(this);
		super.onCreate(savedInstanceState);
		helper.onCreate(savedInstanceState);
	}
	
	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onPostCreate(android.os.Bundle)
	 */

    /** {@inheritDoc} */
    @Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This runs after super.onPostCreate, once the content view set during onCreate is in
		// place.
		helper.onPostCreate(savedInstanceState);
	}
	
	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#findViewById(int)
	 */

    /** {@inheritDoc} */
    @Override
	public View findViewById(int id) {
		// Views in the behind layer are not in the activity's own hierarchy, so a miss falls back
		// to the helper.
		View v = super.findViewById(id);
		if (v != null)
			return v;
		return helper.findViewById(id);
	}
	
	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onSaveInstanceState(android.os.Bundle)
	 */

    /** {@inheritDoc} */
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		helper.onSaveInstanceState(outState);
	}
	
	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onKeyUp(int, android.view.KeyEvent)
	 */

    /** {@inheritDoc} */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper sees the key first; if it consumes it, the activity's own handling is
		// skipped.
		boolean b = helper.onKeyUp(keyCode, event);
		if (b) return b;
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Toggle.
	 */
	public void toggle() {
		helper.toggle();
	}
	
	/**
	 * Show menu.
	 */
	public void showMenu() {
		helper.showMenu();
	}

	/**
	 * Show secondary menu.
	 */
	public void showSecondaryMenu() {
		helper.showSecondaryMenu();
	}
	
	/**
	 * Show content.
	 */
	public void showContent() {
		helper.showContent();
	}
	
	/**
	 * Gets the sliding menu.
	 *
	 * @return the sliding menu
	 */
	public SlidingMenu getSlidingMenu() {
		return helper.getSlidingMenu();
	}
	
	/**
	 * Sets the slidingactionbarenabled.
	 *
	 * @param slidingActionBarEnabled the new slidingactionbarenabled
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		helper.setSlidingActionBarEnabled(slidingActionBarEnabled);
	}
}
