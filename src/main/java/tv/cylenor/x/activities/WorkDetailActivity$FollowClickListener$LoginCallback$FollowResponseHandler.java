/*
 * Handles the server reply to a follow request for the work's owner. On success it switches the
 * follow tag to its followed look (icon, "已关注" text, grey text colour, normal background) and sets
 * the owner's isFollow to 1. Either failure path shows a failure toast and leaves the tag and
 * owner unchanged. A logic failure also logs the raw JSON for debugging.
 */
package tv.cylenor.x.activities;

import android.graphics.Color;
import android.util.Log;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

class WorkDetailActivity$FollowClickListener$LoginCallback$FollowResponseHandler extends NodataJsonHttpResponseHandler
{

	private WorkDetailActivity$FollowClickListener$LoginCallback outer;

	WorkDetailActivity$FollowClickListener$LoginCallback$FollowResponseHandler( WorkDetailActivity$FollowClickListener$LoginCallback loginCallback )
	{
		outer = loginCallback;
	}

	@Override
	public void onFailure( int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse )
	{
		AppUtil.showToast( outer.outer.activity, "关注用户失败" );
	}

	@Override
	public void onLogicFail( int statusCode, String code, String rawJsonResponse, String msg )
	{
		AppUtil.showToast( outer.outer.activity, "关注用户失败" );
		Log.d( "cylenor", "rawJsonRes:" + rawJsonResponse );
	}

	@Override
	public void onLogicSuccess( String rawJsonResponse )
	{
		outer.outer.holder.followIcon.setImageDrawable( outer.outer.activity.getResources().getDrawable( R.drawable.ic_label_follow_done ) );
		outer.outer.holder.followText.setText( "已关注" );
		outer.outer.holder.followText.setTextColor( Color.parseColor( "#666666" ) );
		outer.outer.holder.followLayout.setBackgroundResource( R.drawable.tag_bg_normal );
		// Setting the model flag after the views keeps the cached owner consistent with what is
		// now shown.
		outer.outer.activity.worksOwner.setIsFollow( 1 );
	}

}
