/*
 * Binds the work detail screen's views into WorkDetailActivity's fields, and later clears them.
 * inject looks up twelve views by resource id on the source through ButterKnife's Finder and casts
 * each one to its field's type. reset sets the same twelve fields back to null. A field added to
 * one method must also be added to the other.
 */
package tv.cylenor.x.activities;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.views.KeyboardLayout;
import tv.cylenor.x.chatroom.views.visibilitylistenableview.VisibilityListenableLinearLayout;
import tv.cylenor.x.views.TopActionBarView;

public class WorkDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails rather than return null when an id is missing, and the quoted text
   * names the binding in that error. Field names and ids differ on several lines (sendLayout takes
   * R.id.faceIcon), so go by the id when changing the layout.
   */
  public static void inject(Finder finder, final WorkDetailActivity target, Object source) {
    target.topActionBar = (TopActionBarView) finder.findRequiredView(source, R.id.topActionBarView, "field 'topActionBarView'");
    target.pullToRefreshList = (PullToRefreshListView) finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.commentEdit = (EditText) finder.findRequiredView(source, R.id.chatEdit, "field 'chatEdit'");
    target.sendLayout = (RelativeLayout) finder.findRequiredView(source, R.id.faceIcon, "field 'faceIcon'");
    target.sendButton = (Button) finder.findRequiredView(source, R.id.send, "field 'send'");
    // No cast is applied here or for inputBarView, so these fields hold a plain View.
    target.emoToggleView = finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
    target.visibilityLayout = (VisibilityListenableLinearLayout) finder.findRequiredView(source, R.id.emoLayout, "field 'emoLayout'");
    target.emoPager = (ViewPager) finder.findRequiredView(source, R.id.emoViewPage, "field 'emoViewPage'");
    target.pageIndicator = (RadioGroup) finder.findRequiredView(source, R.id.mRadioGroup, "field 'mRadioGroup'");
    target.keyboardLayout = (KeyboardLayout) finder.findRequiredView(source, R.id.keyboardLayout, "field 'keyboardLayout'");
    target.inputBarView = finder.findRequiredView(source, R.id.sendBox, "field 'sendBox'");
    target.emoContainer = (RelativeLayout) finder.findRequiredView(source, R.id.parent, "field 'parent'");
  }

  /**
   * After this runs, every bound field reads null until inject is called again.
   */
  public static void reset(WorkDetailActivity target) {
    target.topActionBar = null;
    target.pullToRefreshList = null;
    target.commentEdit = null;
    target.sendLayout = null;
    target.sendButton = null;
    target.emoToggleView = null;
    target.visibilityLayout = null;
    target.emoPager = null;
    target.pageIndicator = null;
    target.keyboardLayout = null;
    target.inputBarView = null;
    target.emoContainer = null;
  }
}
