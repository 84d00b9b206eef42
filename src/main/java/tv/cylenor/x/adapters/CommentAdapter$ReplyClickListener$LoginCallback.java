/*
 * Runs when the reply listener's login check finds the user already logged in. It posts a
 * CommentEvent on the shared bus with the tapped row's position and its current pixel height, read
 * from the listener's view at that moment.
 */
package tv.cylenor.x.adapters;

import android.util.Log;

import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.CommentEvent;
import tv.cylenor.x.util.IntentUtil;

class CommentAdapter$ReplyClickListener$LoginCallback
  implements IntentUtil.OnLoginedCallback
{
  private CommentAdapter$ReplyClickListener listener;

  CommentAdapter$ReplyClickListener$LoginCallback(CommentAdapter$ReplyClickListener listener)
  {
    this.listener = listener;
  }

  public void onAlreadyLogin()
  {
    Log.d("cylenor", "height:" + this.listener.view.getHeight());
    BusProvider.getBus().post(new CommentEvent(this.listener.position, this.listener.view.getHeight()));
  }
}
