/*
 * Runs once, after the first layout pass, to size the cover image in the activity's holder. It
 * reads the image's measured width and sets its height to three quarters of that width.
 */
package tv.cylenor.x.activities;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 布局完成后,将封面高度设为宽度的 3/4.
 */
class WorkDetailActivity$CoverHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{

	private WorkDetailActivity activity;

	WorkDetailActivity$CoverHeightListener( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onGlobalLayout()
	{
		LinearLayout.LayoutParams linearParam = ( LinearLayout.LayoutParams ) activity.holder.coverImage.getLayoutParams();
		// The width is only known after layout. For example, a width of 400 px gives a height of
		// (int)(400 × 0.75) = 300.
		linearParam.height = ( int ) ( activity.holder.coverImage.getWidth() * 0.75 );
		activity.holder.coverImage.setLayoutParams( linearParam );
		// Unregistering keeps this to a single run, since setLayoutParams triggers another layout
		// pass that would otherwise call it again.
		activity.holder.coverImage.getViewTreeObserver().removeGlobalOnLayoutListener( this );
	}

}
