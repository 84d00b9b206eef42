/*
 * Fills the view fields of a ChatActivity from its inflated layout and clears them again. inject
 * looks up nine view ids through ButterKnife's Finder and casts each view to the type of the field
 * it is stored in. reset sets the same nine fields back to null. ChatActivity.onCreate calls
 * ButterKnife.inject right after setContentView, so these fields are set before any other setup
 * code reads them.
 */
package tv.cylenor.x.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.views.KeyboardLayout;
import tv.cylenor.x.chatroom.views.visibilitylistenableview.VisibilityListenableLinearLayout;
import tv.cylenor.x.views.TopActionBarView;

public class ChatActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from the source, so a layout without any of
   * these nine ids fails here rather than leaving a null field. The quoted field names are used
   * only in that error message. The assignment on the following line decides which field is
   * actually set, so the quoted text can differ from the real field name.
   */
  public static void inject(Finder finder, final ChatActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_chat_list, "field 'mListView'");
    target.messageList = (ListView) view;
    view = finder.findRequiredView(source, R.id.top_actionbar, "field 'topActionBarView'");
    target.topActionBar = (TopActionBarView) view;
    view = finder.findRequiredView(source, R.id.chat_edit, "field 'chatEdit'");
    target.chatInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.chat_face_btn, "field 'faceIcon'");
    target.faceIconView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.chat_send, "field 'send'");
    target.sendButton = (Button) view;
    view = finder.findRequiredView(source, R.id.emolayout, "field 'emoLayout'");
    target.emoLayout = (VisibilityListenableLinearLayout) view;
    view = finder.findRequiredView(source, R.id.emo_viewpage, "field 'emoViewPage'");
    target.emoPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.rgs, "field 'mRadioGroup'");
    target.pageIndicatorGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.kv_root, "field 'keyboardLayout'");
    target.keyboardLayout = (KeyboardLayout) view;
  }

  /**
   * Clears exactly the fields that inject assigns. After this runs, any code that still touches
   * these views gets a NullPointerException.
   */
  public static void reset(ChatActivity target) {
    target.messageList = null;
    target.topActionBar = null;
    target.chatInput = null;
    target.faceIconView = null;
    target.sendButton = null;
    target.emoLayout = null;
    target.emoPager = null;
    target.pageIndicatorGroup = null;
    target.keyboardLayout = null;
  }
}
