/*
 * Binds the commented-work row's views to a CommentWorkAdapter$ViewHolder. inject finds the cover,
 * description, comment and time by resource id through the Finder and casts each to its field's
 * type, and reset clears all four fields to null.
 */
package tv.cylenor.x.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CommentWorkAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, CommentWorkAdapter$ViewHolder paramViewHolder, Object paramObject)
  {
    paramViewHolder.cover = ((ImageView)paramFinder.findRequiredView(paramObject, 2131230775, "field 'cover'"));
    paramViewHolder.desc = ((TextView)paramFinder.findRequiredView(paramObject, 2131231208, "field 'desc'"));
    paramViewHolder.comment = ((TextView)paramFinder.findRequiredView(paramObject, 2131231205, "field 'comment'"));
    paramViewHolder.time = ((TextView)paramFinder.findRequiredView(paramObject, 2131230777, "field 'time'"));
  }

  public static void reset(CommentWorkAdapter$ViewHolder paramViewHolder)
  {
    paramViewHolder.cover = null;
    paramViewHolder.desc = null;
    paramViewHolder.comment = null;
    paramViewHolder.time = null;
  }
}
