/*
 * Binds the seven view fields of SelcetSongActivity to views found by id in a layout source,
 * casting each to its field type; reset sets the same fields back to null.
 */
package tv.cylenor.x.chatroom.activities;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.views.TopActionBarView;

public class SelcetSongActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an error naming the field when its id is not found, so a
   * layout missing any one of these views stops injection.
   */
  public static void inject(Finder finder, SelcetSongActivity target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, 2131231406, "field 'listView'");
    target.topActionBarView = (TopActionBarView) finder.findRequiredView(source, 2131230747, "field 'topActionBarView'");
    target.selectSongBtn = (TextView) finder.findRequiredView(source, 2131231410, "field 'selectSongBtn'");
    target.selectSongName = (TextView) finder.findRequiredView(source, 2131231401, "field 'selectSongName'");
    target.selectSongSinger = (TextView) finder.findRequiredView(source, 2131231408, "field 'selectSongSinger'");
    target.selectSongJifen = (TextView) finder.findRequiredView(source, 2131231409, "field 'selectSongJifen'");
    target.bottomLayout = (LinearLayout) finder.findRequiredView(source, 2131231407, "field 'bottomLayout'");
  }

  /**
   * Clears every bound field; any access to them after this and before a new inject meets null.
   */
  public static void reset(SelcetSongActivity target) {
    target.listView = null;
    target.topActionBarView = null;
    target.selectSongBtn = null;
    target.selectSongName = null;
    target.selectSongSinger = null;
    target.selectSongJifen = null;
    target.bottomLayout = null;
  }
}
