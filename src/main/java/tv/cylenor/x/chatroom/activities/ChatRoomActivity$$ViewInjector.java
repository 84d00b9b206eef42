/*
 * Binds sixteen views of the chat room layout to fields of ChatRoomActivity by id and clears them
 * again; inject must run once the layout is in place, and reset drops every view reference it set.
 */
package tv.cylenor.x.chatroom.activities;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.views.ScrollViewExt;
import tv.cylenor.x.chatroom.views.visibilitylistenableview.VisibilityListenableLinearLayout;
import tv.cylenor.x.views.TopActionBarView;

public class ChatRoomActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from source, so all sixteen ids must exist in the
   * layout, and each cast throws ClassCastException if the view there has another type.
   */
  public static void inject(Finder finder, ChatRoomActivity target, Object source) {
    target.topActionBar = (TopActionBarView) finder.findRequiredView(source, R.id.topActionBarView, "field 'topActionBar'");
    // headerLayout is looked up by R.id.id_audienceGridView, and that view must be a
    // RelativeLayout.
    target.headerLayout = (RelativeLayout) finder.findRequiredView(source, R.id.id_audienceGridView, "field 'headerLayout'");
    target.moreImage = (ImageView) finder.findRequiredView(source, R.id.head_more, "field 'moreImage'");
    // inputMask and emptyView are kept as plain View, so any view type works for those two ids.
    target.inputMask = finder.findRequiredView(source, R.id.input_mask, "field 'inputMask'");
    // bottomInputLayout and emoticonLayout need VisibilityListenableLinearLayout, or a subclass of
    // it, at their ids.
    target.bottomInputLayout = (VisibilityListenableLinearLayout) finder.findRequiredView(source, R.id.editinputlayout, "field 'bottomInputLayout'");
    target.messageEdit = (EditText) finder.findRequiredView(source, R.id.chat_edit, "field 'messageEdit'");
    target.inputContainer = (RelativeLayout) finder.findRequiredView(source, R.id.text_send_box, "field 'inputContainer'");
    target.emoticonLayout = (VisibilityListenableLinearLayout) finder.findRequiredView(source, R.id.emo_layout, "field 'emoticonLayout'");
    target.toolbarLayout = (LinearLayout) finder.findRequiredView(source, R.id.chat_bar, "field 'toolbarLayout'");
    target.sendButton = (Button) finder.findRequiredView(source, R.id.send_text_btn, "field 'sendButton'");
    target.emoticonPager = (ViewPager) finder.findRequiredView(source, R.id.emogridview_viewPager, "field 'emoticonPager'");
    target.pageIndicator = (RadioGroup) finder.findRequiredView(source, R.id.indicator, "field 'pageIndicator'");
    target.bottomBar = (RelativeLayout) finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
    target.bottomPopText = (TextView) finder.findRequiredView(source, R.id.bottom_flow_text, "field 'bottomPopText'");
    target.chatScrollView = (ScrollViewExt) finder.findRequiredView(source, R.id.pubchatcontentview, "field 'chatScrollView'");
    target.emptyView = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
  }

  /**
   * Every field becomes null, so any use of these fields after reset throws NullPointerException
   * until inject runs again.
   */
  public static void reset(ChatRoomActivity target) {
    target.topActionBar = null;
    target.headerLayout = null;
    target.moreImage = null;
    target.inputMask = null;
    target.bottomInputLayout = null;
    target.messageEdit = null;
    target.inputContainer = null;
    target.emoticonLayout = null;
    target.toolbarLayout = null;
    target.sendButton = null;
    target.emoticonPager = null;
    target.pageIndicator = null;
    target.bottomBar = null;
    target.bottomPopText = null;
    target.chatScrollView = null;
    target.emptyView = null;
  }
}
