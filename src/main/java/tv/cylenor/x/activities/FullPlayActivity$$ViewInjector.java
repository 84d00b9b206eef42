/*
 * Binds FullPlayActivity's single video view field to a required view in the source and clears it
 * in reset. The field must be bound before onCreate configures playback on it.
 */
package tv.cylenor.x.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.views.SurfaceVideoView;

public class FullPlayActivity$$ViewInjector {
  public static void inject(Finder finder, final FullPlayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230877, "field 'surfaceVideoView'");
    target.surfaceVideoView = (SurfaceVideoView) view;
  }

  public static void reset(FullPlayActivity target) {
    target.surfaceVideoView = null;
  }
}
