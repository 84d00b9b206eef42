/*
 * Binds the reminder row's child views to a CommentTipAdapter$ViewHolder. inject looks up each of
 * the seven views by resource id through the Finder, casts it to the field's type and stores it.
 * reset sets every one of those fields back to null.
 */
package tv.cylenor.x.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CommentTipAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder paramFinder, CommentTipAdapter$ViewHolder paramViewHolder, Object paramObject)
  {
    paramViewHolder.avatar = ((ImageView)paramFinder.findRequiredView(paramObject, 2131230885, "field 'avatar'"));
    paramViewHolder.name = ((TextView)paramFinder.findRequiredView(paramObject, 2131231198, "field 'name'"));
    paramViewHolder.msg = ((TextView)paramFinder.findRequiredView(paramObject, 2131231201, "field 'msg'"));
    paramViewHolder.time = ((TextView)paramFinder.findRequiredView(paramObject, 2131230777, "field 'time'"));
    paramViewHolder.preImg = ((ImageView)paramFinder.findRequiredView(paramObject, 2131231209, "field 'preImg'"));
    paramViewHolder.title = ((TextView)paramFinder.findRequiredView(paramObject, 2131230943, "field 'title'"));
    // imgBox is the container that CommentTipAdapter gives a click listener. Like every lookup
    // here it is required, so a layout without it fails the whole inject.
    paramViewHolder.imgBox = ((LinearLayout)paramFinder.findRequiredView(paramObject, 2131231247, "field 'imgBox'"));
  }

  /**
   * Once reset, the holder must be injected again before getView binds data into it.
   */
  public static void reset(CommentTipAdapter$ViewHolder paramViewHolder)
  {
    paramViewHolder.avatar = null;
    paramViewHolder.name = null;
    paramViewHolder.msg = null;
    paramViewHolder.time = null;
    paramViewHolder.preImg = null;
    paramViewHolder.title = null;
    paramViewHolder.imgBox = null;
  }
}
