/*
 * Runs once the user is known to be logged in and shows the share popup for the current work. It
 * first posts HideShareEvent on the activity's bus, then fills a ShareVo from the work and shows
 * the popup.
 */
package tv.cylenor.x.activities;

import tv.cylenor.x.data.ShareVo;
import tv.cylenor.x.events.HideShareEvent;
import tv.cylenor.x.util.IntentUtil;

class WorkDetailActivity$ShareClickListener$LoginCallback implements IntentUtil.OnLoginedCallback
{
    private WorkDetailActivity$ShareClickListener outer;

	WorkDetailActivity$ShareClickListener$LoginCallback( WorkDetailActivity$ShareClickListener listener )
	{
	    outer = listener;
	}

	@Override
	public void onAlreadyLogin()
	{
		outer.activity.bus.post( new HideShareEvent() );
		ShareVo vo = new ShareVo();
		vo.setTitle( outer.activity.work.getTitle() );
		// The cover image is used as the share image URL, while the work's share URL is the link.
		vo.setUrl( outer.activity.work.getCover() );
		vo.setLinkUrl( outer.activity.work.getShareUrl() );
		vo.setContent( outer.activity.work.getContent() );
		// For example, content "abc" with share URL "u" gives "abc活动地址-->u".
		vo.setContentAndlink( outer.activity.work.getContent() + "活动地址-->" + outer.activity.work.getShareUrl() );
		outer.activity.sharePopup.setShareVo( vo );
		outer.activity.sharePopup.show();
	}

}
