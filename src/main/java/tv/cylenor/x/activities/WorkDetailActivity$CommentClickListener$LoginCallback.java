/*
 * Once the user is logged in, opens the comment input on the work detail screen that the enclosing
 * listener holds.
 */
package tv.cylenor.x.activities;

import tv.cylenor.x.util.IntentUtil;

class WorkDetailActivity$CommentClickListener$LoginCallback implements IntentUtil.OnLoginedCallback
{
    private WorkDetailActivity$CommentClickListener outer;

    WorkDetailActivity$CommentClickListener$LoginCallback( WorkDetailActivity$CommentClickListener listener )
	{
        outer = listener;
	}

	@Override
	public void onAlreadyLogin()
	{
		outer.activity.showCommentInput();
	}

}
