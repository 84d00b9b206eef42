/*
 * Clickable label span in the work's text. Touch down moves focus to the holder's focusView. Touch
 * up opens SearchResultTagActivity with this span's LabelVo under the "labelvo" extra.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import tv.cylenor.x.data.LabelVo;
import tv.cylenor.x.views.span.TouchableSpan;

class WorkDetailActivity$LabelSpan extends TouchableSpan
{

	private WorkDetailActivity activity;
	private LabelVo labelVo;

	WorkDetailActivity$LabelSpan( WorkDetailActivity workDetailActivity, LabelVo labelVo )
	{
		activity = workDetailActivity;
		this.labelVo = labelVo;
	}

	@Override
	public boolean onTouch( View textView, MotionEvent ev )
	{
		if( ev.getAction() == MotionEvent.ACTION_DOWN )
		{
			Log.d( "", "touchableSpan---ACTION_DOWN" );
			activity.holder.focusView.requestFocus();
		}
		else if( ev.getAction() == MotionEvent.ACTION_UP )
		{
			Log.e( "", "touchableSpan---ACTION_UP =" );
			// 跳转到标签搜索页面
			Intent intent = new Intent( activity, SearchResultTagActivity.class );
			intent.putExtra( "labelvo", labelVo );
			activity.startActivity( intent );
		}
		// False is returned for every action, so the event is never reported as consumed by this
		// span.
		return false;
	}

}
