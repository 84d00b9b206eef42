/*
 * Binds the preview screen's views onto the activity's fields and clears them again; inject runs
 * once the layout is set, and reset undoes it field by field.
 */
package tv.cylenor.x.activities;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;
import tv.cylenor.x.views.CustomVideoView;

public class VideoPreviewActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails here rather than leaving a
   * null field. The quoted text names the field in that failure message.
   */
  public static void inject(Finder finder, final tv.cylenor.x.activities.VideoPreviewActivity target, Object source) {
    target.backLayout = (LinearLayout) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.pathLayout = finder.findRequiredView(source, R.id.pathView, "field 'pathView'");
    target.videoLayout = finder.findRequiredView(source, R.id.videoLayout, "field 'videoLayout'");
    target.pathText = (TextView) finder.findRequiredView(source, R.id.pathTv, "field 'pathText'");
    target.rightButton = (Button) finder.findRequiredView(source, R.id.rightBtn, "field 'rightBtn'");
    target.getCoverButton = (Button) finder.findRequiredView(source, R.id.getCover, "field 'getCover'");
    target.addCoverButton = (Button) finder.findRequiredView(source, R.id.addCover, "field 'addCover'");
    target.coverImage = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.videoView = (CustomVideoView) finder.findRequiredView(source, R.id.customVideoView, "field 'customVideoView'");
  }

  /**
   * Nulls every field that inject assigned, dropping the activity's references to its views.
   */
  public static void reset(tv.cylenor.x.activities.VideoPreviewActivity target) {
    target.backLayout = null;
    target.pathLayout = null;
    target.videoLayout = null;
    target.pathText = null;
    target.rightButton = null;
    target.getCoverButton = null;
    target.addCoverButton = null;
    target.coverImage = null;
    target.videoView = null;
  }
}
