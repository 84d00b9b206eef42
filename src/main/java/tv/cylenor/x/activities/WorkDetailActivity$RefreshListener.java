/*
 * Pull-to-refresh handler for the detail list. Pulling down reloads the work's info by its id.
 * Pulling up calls httpRequest(true). Both do nothing until the activity's work has been loaded.
 */
package tv.cylenor.x.activities;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class WorkDetailActivity$RefreshListener implements OnRefreshListener2< ListView >
{

	private WorkDetailActivity activity;

	WorkDetailActivity$RefreshListener( WorkDetailActivity workDetailActivity )
	{
		activity = workDetailActivity;
	}

	@Override
	public void onPullDownToRefresh( PullToRefreshBase< ListView > refreshView )
	{
		// work stays null until the first load, and there is no id to refresh with before then.
		if( activity.work != null )
		{
			activity.updateWorkInfo( activity.work.getWorkId() );
		}
		if( activity.isVideoStarted )
		{

		}
	}

	@Override
	public void onPullUpToRefresh( PullToRefreshBase< ListView > refreshView )
	{
		if( activity.work != null )
		{
			activity.httpRequest( true );
		}
	}
}
