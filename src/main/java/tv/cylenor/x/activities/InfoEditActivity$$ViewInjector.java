/*
 * Binds the view fields of InfoEditActivity from a layout source and later clears them again.
 * inject looks up each view by its numeric resource id, casts it to the field's type and stores it
 * on the activity. reset sets the same eleven fields back to null. inject has to run before the
 * activity reads any of these fields.
 */
package tv.cylenor.x.activities;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.cylenor.x.views.TopActionBarView;

public class InfoEditActivity$$ViewInjector
{
  /**
   * The source is what ButterKnife searches for each view, here the activity itself. Each string
   * names the field only so that a lookup failure can report which view was missing.
   */
  public static void inject(ButterKnife.Finder finder, final InfoEditActivity target, Object source)
  {
    target.topActionBarView = ((TopActionBarView)finder.findRequiredView(source, 2131230766, "field 'topActionBarView'"));
    target.avatarBox = ((RelativeLayout)finder.findRequiredView(source, 2131230884, "field 'avatarBox'"));
    target.nicknameBox = ((RelativeLayout)finder.findRequiredView(source, 2131230886, "field 'nicknameBox'"));
    target.sexBox = ((RelativeLayout)finder.findRequiredView(source, 2131230889, "field 'sexBox'"));
    target.locationBox = ((RelativeLayout)finder.findRequiredView(source, 2131230892, "field 'locationBox'"));
    target.introBox = ((RelativeLayout)finder.findRequiredView(source, 2131230895, "field 'introBox'"));
    target.avatar = ((ImageView)finder.findRequiredView(source, 2131230885, "field 'avatar'"));
    target.nickname = ((TextView)finder.findRequiredView(source, 2131230888, "field 'nickname'"));
    target.gender = ((TextView)finder.findRequiredView(source, 2131230891, "field 'gender'"));
    target.location = ((TextView)finder.findRequiredView(source, 2131230894, "field 'location'"));
    target.intro = ((TextView)finder.findRequiredView(source, 2131230897, "field 'intro'"));
  }

  /**
   * This clears exactly the fields that inject sets, so the activity no longer holds those view
   * references.
   */
  public static void reset(InfoEditActivity target)
  {
    target.topActionBarView = null;
    target.avatarBox = null;
    target.nicknameBox = null;
    target.sexBox = null;
    target.locationBox = null;
    target.introBox = null;
    target.avatar = null;
    target.nickname = null;
    target.gender = null;
    target.location = null;
    target.intro = null;
  }
}
