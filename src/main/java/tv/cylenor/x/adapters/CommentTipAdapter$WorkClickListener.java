/*
 * A click listener made for one bound row; it keeps the adapter only for its context and the
 * RemindVo it was bound with.
 */
package tv.cylenor.x.adapters;

import android.view.View;

import tv.cylenor.x.data.RemindVo;
import tv.cylenor.x.util.IntentUtil;

/**
 * Opens the work detail page for the notification's target, by targetId.
 */
class CommentTipAdapter$WorkClickListener
  implements View.OnClickListener
{
  private CommentTipAdapter adapter;
  private RemindVo remind;

  CommentTipAdapter$WorkClickListener(CommentTipAdapter adapter, RemindVo remind)
  {
    this.adapter = adapter;
    this.remind = remind;
  }

  public void onClick(View v)
  {
    // targetId is read at click time from the captured object, not from the list.
    IntentUtil.goToWorkDetail(this.adapter.context, this.remind.getTargetId());
  }
}
