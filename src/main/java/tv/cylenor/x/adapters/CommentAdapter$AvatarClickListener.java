/*
 * Opens the profile page of a comment's author when an avatar is tapped, using the adapter's
 * context and the uid of the comment bound to that row.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.CommentVo;
import tv.cylenor.x.util.IntentUtil;

class CommentAdapter$AvatarClickListener
  implements View.OnClickListener
{
  private CommentAdapter adapter;
  private CommentVo comment;

  CommentAdapter$AvatarClickListener(CommentAdapter adapter, CommentVo comment)
  {
    this.adapter = adapter;
    this.comment = comment;
  }

  public void onClick(View v)
  {
    IntentUtil.goToUserPageActivity(this.adapter.context, this.comment.getUid());
  }
}
