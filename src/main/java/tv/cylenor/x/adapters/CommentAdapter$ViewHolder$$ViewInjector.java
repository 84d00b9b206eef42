/*
 * Binds the comment row's child views to a CommentAdapter$ViewHolder. inject looks up each view by
 * resource id through the Finder, casts it to the field's type and stores it, and reset sets those
 * fields back to null.
 */
package tv.cylenor.x.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rockerhieu.emojicon.EmojiconTextView;

public class CommentAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, CommentAdapter$ViewHolder paramViewHolder, Object paramObject)
  {
    paramViewHolder.avatar = ((ImageView)paramFinder.findRequiredView(paramObject, 2131230885, "field 'avatar'"));
    // The result is not stored, but the required lookup still fails if the row layout lacks this
    // view.
    paramFinder.findRequiredView(paramObject, 2131231171, "field 'imgVip'");
    paramViewHolder.nickName = ((TextView)paramFinder.findRequiredView(paramObject, 2131231173, "field 'nickName'"));
    paramViewHolder.time = ((TextView)paramFinder.findRequiredView(paramObject, 2131230777, "field 'time'"));
    paramViewHolder.content = ((EmojiconTextView)paramFinder.findRequiredView(paramObject, 2131231202, "field 'content'"));
    paramViewHolder.avatarLayout = paramFinder.findRequiredView(paramObject, 2131231059, "field 'avatarLayout'");
  }

  /**
   * After reset the holder's views are null, so it must be injected again before getView binds it.
   */
  public static void reset(CommentAdapter$ViewHolder paramViewHolder)
  {
    paramViewHolder.avatar = null;
    paramViewHolder.nickName = null;
    paramViewHolder.time = null;
    paramViewHolder.content = null;
    paramViewHolder.avatarLayout = null;
  }
}
