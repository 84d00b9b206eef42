package tv.cylenor.x.activities;

import tv.cylenor.x.util.IntentUtil;

/**
 * Opens the comment input once the user is logged in.
 */
class WorkDetailActivity$24$1 implements IntentUtil.OnLoginedCallback
{
    private WorkDetailActivity$24 outer;

    WorkDetailActivity$24$1( WorkDetailActivity$24 workDetailActivity$24 )
	{
        outer = workDetailActivity$24;
	}

	@Override
	public void onAlreadyLogin()
	{
		outer.activity.showCommentInput();
	}

}
