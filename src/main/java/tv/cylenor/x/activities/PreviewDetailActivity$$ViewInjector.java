/*
 * Binds the nine view fields of PreviewDetailActivity to views looked up in source through
 * ButterKnife's Finder, and reset sets the same nine fields back to null. inject has to run after
 * the activity's layout is set, because every lookup is required. reset undoes it, so the activity
 * drops its view references.
 */
package tv.cylenor.x.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class PreviewDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field description when the view is absent, so
   * a layout missing any one of these ids stops injection. Each cast then assumes the found view
   * has the declared widget type.
   */
  public static void inject(Finder finder, final tv.cylenor.x.activities.PreviewDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230768, "field 'back'");
    target.back = (LinearLayout)view;
    view = finder.findRequiredView(source, 2131230792, "field 'rightBtn'");
    target.rightBtn = (Button)view;
    view = finder.findRequiredView(source, 2131230943, "field 'titleEdit'");
    target.titleEdit = (EditText)view;
    view = finder.findRequiredView(source, 2131230944, "field 'titleCount'");
    target.titleCount = (TextView)view;
    view = finder.findRequiredView(source, 2131230945, "field 'desEdit'");
    target.desEdit = (EditText)view;
    view = finder.findRequiredView(source, 2131230946, "field 'desCount'");
    target.desCount = (TextView)view;
    view = finder.findRequiredView(source, 2131230942, "field 'classifyBox'");
    target.classifyBox = (LinearLayout)view;
    view = finder.findRequiredView(source, 2131230949, "field 'tagBox'");
    target.tagBox = (LinearLayout)view;
    view = finder.findRequiredView(source, 2131230948, "field 'tagLabel'");
    target.tagLabel = (LinearLayout)view;
  }

  public static void reset(tv.cylenor.x.activities.PreviewDetailActivity target) {
    target.back = null;
    target.rightBtn = null;
    target.titleEdit = null;
    target.titleCount = null;
    target.desEdit = null;
    target.desCount = null;
    target.classifyBox = null;
    target.tagBox = null;
    target.tagLabel = null;
  }
}
