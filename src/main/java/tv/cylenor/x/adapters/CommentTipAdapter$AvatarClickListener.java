/*
 * Opens the profile page of the user behind a reminder when its avatar is tapped, passing the
 * adapter's context and that reminder's user id.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.RemindVo;
import tv.cylenor.x.util.IntentUtil;

class CommentTipAdapter$AvatarClickListener
  implements View.OnClickListener
{
  private CommentTipAdapter adapter;
  private RemindVo remind;

  CommentTipAdapter$AvatarClickListener(CommentTipAdapter adapter, RemindVo remind)
  {
    this.adapter = adapter;
    this.remind = remind;
  }

  public void onClick(View v)
  {
    IntentUtil.goToUserPageActivity(this.adapter.context, this.remind.getUserId());
  }
}
