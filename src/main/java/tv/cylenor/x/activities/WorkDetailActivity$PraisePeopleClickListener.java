/*
 * Click handler that opens PraisePeopleActivity for this work, passing the work id under the "id"
 * extra.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.view.View;

class WorkDetailActivity$PraisePeopleClickListener implements View.OnClickListener
{

	private WorkDetailActivity activity;

	WorkDetailActivity$PraisePeopleClickListener( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onClick( View v )
	{
		Intent intent = new Intent( activity, PraisePeopleActivity.class );
		intent.putExtra( "id", activity.work.getWorkId() );
		activity.startActivity( intent );
	}

}
