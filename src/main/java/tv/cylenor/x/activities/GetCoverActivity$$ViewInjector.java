/*
 * Connects a GetCoverActivity to its layout. inject looks up each required view by resource id in
 * source through the Finder, casts it to the field's declared type and stores it on target. It
 * also routes clicks on the set-cover button to target.setCover(). reset nulls the same six fields
 * so the activity stops holding those views.
 */
package tv.cylenor.x.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.views.TopActionBarView;

public class GetCoverActivity$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.activities.GetCoverActivity target, Object source) {
    View view;
    // The description string names the field and method bound to this id, so a missing view can be
    // reported by name.
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBarView = (TopActionBarView) view;
    view = finder.findRequiredView(source, 2131230775, "field 'cover'");
    target.cover = (ImageView) view;
    view = finder.findRequiredView(source, 2131230879, "field 'frameBox'");
    target.frameBox = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131230881, "field 'setCover' and method 'setCover'");
    target.setCoverButton = (Button) view;
    // The listener keeps its own reference to target, so reset does not stop a later click from
    // calling setCover.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setCover();
        }
      });
    view = finder.findRequiredView(source, 2131230878, "field 'coverRl'");
    target.coverRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131230880, "field 'seekBar'");
    target.seekBar = (SeekBar) view;
  }

  public static void reset(tv.cylenor.x.activities.GetCoverActivity target) {
    target.topActionBarView = null;
    target.cover = null;
    target.frameBox = null;
    target.setCoverButton = null;
    target.coverRl = null;
    target.seekBar = null;
  }
}
