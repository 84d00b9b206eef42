/*
 * Click handler for a tag view. It copies the TagVo's pid, id and name into an OldTagVo and opens
 * SearchResultTagActivity with that object under the "tagvo" extra.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.view.View;

import tv.cylenor.x.data.OldTagVo;
import tv.cylenor.x.data.TagVo;

class WorkDetailActivity$TagClickListener implements View.OnClickListener
{

	private WorkDetailActivity activity;
	private TagVo tagVo;


	WorkDetailActivity$TagClickListener( WorkDetailActivity workDetailActivity, TagVo tagVo )
	{
		activity = workDetailActivity;
		this.tagVo = tagVo;
	}

	@Override
	public void onClick( View v )
	{
		// The search page receives an OldTagVo, so each click builds a new one from the TagVo.
		OldTagVo oldTag = new OldTagVo();
		oldTag.setPid( tagVo.getTagPid() );
		oldTag.setTagId( tagVo.getTagId() );
		oldTag.setTagName( tagVo.getTagName() );

		Intent intent = new Intent( activity, SearchResultTagActivity.class );
		intent.putExtra( "tagvo", oldTag );
		activity.startActivity( intent );
	}

}
