/*
 * Copies views from source into SettingActivity's view fields. inject looks up each field's view
 * by its numeric id through the ButterKnife Finder and casts it to the field's declared type, and
 * reset sets the same eleven fields back to null. findRequiredView raises an error rather than
 * returning null when an id is absent, so inject must run after the layout holding all eleven
 * views is in place.
 */
package tv.cylenor.x.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.views.TopActionBarView;

public class SettingActivity$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.activities.SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
    target.topActionBarView = (TopActionBarView) view;
    view = finder.findRequiredView(source, 2131230811, "field 'pwdBox'");
    target.pwdBox = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131230982, "field 'bindBox'");
    target.bindBox = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131230984, "field 'bansBox'");
    target.bansBox = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131230988, "field 'newMsgSwitch'");
    target.newMsgSwitch = (ImageView) view;
    view = finder.findRequiredView(source, 2131230991, "field 'annoySwitch'");
    target.annoySwitch = (ImageView) view;
    view = finder.findRequiredView(source, 2131230994, "field 'wifiSwitch'");
    target.wifiSwitch = (ImageView) view;
    // The quoted text only labels the error raised for a missing view; it reads 'logout' while the
    // view is stored in logoutButton.
    view = finder.findRequiredView(source, 2131231000, "field 'logout'");
    target.logoutButton = (Button) view;
    view = finder.findRequiredView(source, 2131230998, "field 'mAboutBox'");
    target.aboutBox = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131230995, "field 'cashLayout'");
    target.cashLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131230997, "field 'cashSizeTv'");
    target.cashSizeTv = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject assigns, so the activity no longer references its views.
   */
  public static void reset(tv.cylenor.x.activities.SettingActivity target) {
    target.topActionBarView = null;
    target.pwdBox = null;
    target.bindBox = null;
    target.bansBox = null;
    target.newMsgSwitch = null;
    target.annoySwitch = null;
    target.wifiSwitch = null;
    target.logoutButton = null;
    target.aboutBox = null;
    target.cashLayout = null;
    target.cashSizeTv = null;
  }
}
