/*
 * A LinearLayout that reports visibility changes to two optional listeners. mSetVisibility records
 * a visible flag, applies the state through the overridden setVisibility and then calls the
 * matching VisibilityChangeListener method. Every setVisibility call, direct or through
 * mSetVisibility, also reaches the ChangeListener.
 */
package tv.cylenor.x.chatroom.views.visibilitylistenableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VisibilityListenableLinearLayout extends LinearLayout {
	private boolean visible;
	private VisibilityChangeListener changeListener;
	private ChangeListener visibilityChangedListener;

	/**
	 * Told of every visibility change, plain setVisibility included.
	 */
	public interface ChangeListener {
		void visibilityChanged(int newVisibility);
	}

	public VisibilityListenableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VisibilityListenableLinearLayout(Context context) {
		super(context);
	}

	public VisibilityChangeListener getChangeListener() {
		return changeListener;
	}

	/**
	 * Reflects only the last mSetVisibility call; a direct setVisibility does not update it.
	 */
	public boolean isqVisiability() {
		return visible;
	}

	/**
	 * Values other than VISIBLE, INVISIBLE and GONE change nothing; the ChangeListener fires
	 * inside setVisibility, before the VisibilityChangeListener method runs.
	 */
	public void mSetVisibility(int visibility) {
		switch (visibility) {
		case VISIBLE:
			visible = true;
			setVisibility(VISIBLE);
			changeListener.onVisable();
			break;
		case INVISIBLE:
			visible = false;
			setVisibility(INVISIBLE);
			changeListener.onInvisable();
			break;
		case GONE:
			visible = false;
			setVisibility(GONE);
			changeListener.onGone();
			break;

		default:
			break;
		}
	}

	public void setChangeListener(VisibilityChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * The two overloads differ only by parameter type, so a bare null argument needs a cast to
	 * pick one.
	 */
	public void setChangeListener(ChangeListener listener) {
		this.visibilityChangedListener = listener;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibilityChangedListener != null) {
			visibilityChangedListener.visibilityChanged(visibility);
		}
	}
}
