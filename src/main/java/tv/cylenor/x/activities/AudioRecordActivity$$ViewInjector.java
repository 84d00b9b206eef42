/*
 * Binds the recorder screen's cancel icon, level icon, record button and duration label from its
 * layout, and clears them in reset. ButterKnife.inject in AudioRecordActivity reaches this class
 * by name, and each id is required, so a missing one makes inject throw.
 */
package tv.cylenor.x.activities;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class AudioRecordActivity$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.activities.AudioRecordActivity target, Object source) {
    target.cancelButton = (android.widget.ImageView) finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.audioStatus = (android.widget.ImageView) finder.findRequiredView(source, R.id.audio_status, "field 'audioStatus'");
    target.btnRecord = (android.widget.ImageView) finder.findRequiredView(source, R.id.btn_record, "field 'btnRecord'");
    target.duration = (android.widget.TextView) finder.findRequiredView(source, R.id.duration, "field 'duration'");
  }

  public static void reset(tv.cylenor.x.activities.AudioRecordActivity target) {
    target.cancelButton = null;
    target.audioStatus = null;
    target.btnRecord = null;
    target.duration = null;
  }
}
