/*
 * Opens the work detail screen for a feed item when its cover is tapped, after logging a
 * "play_feed" statistics event. The item is looked up in the adapter's list by the position
 * captured at bind time. The list must therefore still hold that index when the tap happens.
 */
package tv.cylenor.x.adapters;

import android.content.Intent;
import android.view.View;

import tv.cylenor.x.activities.WorkDetailActivity;
import tv.cylenor.x.util.StatistiesManager;

class CommentWorkAdapter$CoverClickListener
  implements View.OnClickListener
{
  private CommentWorkAdapter adapter;
  private int position;

  CommentWorkAdapter$CoverClickListener(CommentWorkAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v)
  {
    StatistiesManager.getStatistiesManager().statisticsEvent(this.adapter.context, "play_feed");
    Intent intent = new Intent(this.adapter.context, WorkDetailActivity.class);
    intent.putExtra("id", this.adapter.dynamics.get(this.position).getTargetId());
    intent.putExtra("parameters_progress", 0);
    this.adapter.context.startActivity(intent);
  }
}
