package tv.cylenor.x.adapters;

import android.util.Log;

import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.events.CommentEvent;
import tv.cylenor.x.util.IntentUtil;

/**
 * Runs once the user is logged in. It posts the row position and the row view's current height as
 * a CommentEvent on the bus.
 */
class CommentAdapter$2$1
  implements IntentUtil.OnLoginedCallback
{
  private CommentAdapter$2 listener;

  CommentAdapter$2$1(CommentAdapter$2 listener)
  {
    this.listener = listener;
  }

  public void onAlreadyLogin()
  {
    Log.d("cylenor", "height:" + this.listener.view.getHeight());
    BusProvider.getBus().post(new CommentEvent(this.listener.position, this.listener.view.getHeight()));
  }
}
