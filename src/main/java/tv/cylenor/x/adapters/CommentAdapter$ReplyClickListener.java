/*
 * Handles a tap on a comment's text by requiring a logged-in user through
 * IntentUtil.checkToGoToLogin. It hands over a callback that reads this listener's row view and
 * position.
 */
package tv.cylenor.x.adapters;

import android.app.Activity;
import android.view.View;

import tv.cylenor.x.util.IntentUtil;

class CommentAdapter$ReplyClickListener
  implements View.OnClickListener
{
  private CommentAdapter adapter;
  final View view;
  final int position;

  CommentAdapter$ReplyClickListener(CommentAdapter adapter, View view, int position)
  {
    this.adapter = adapter;
    this.view = view;
    this.position = position;
  }

  public void onClick(View v)
  {
    // The cast means the adapter must be built with an Activity context; any other context throws
    // ClassCastException on tap.
    IntentUtil.checkToGoToLogin((Activity)this.adapter.context, new CommentAdapter$ReplyClickListener$LoginCallback(this));
  }
}
