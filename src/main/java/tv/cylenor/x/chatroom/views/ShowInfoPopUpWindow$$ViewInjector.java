/*
 * Binds the popup's four views from the source by id into its package-private fields, and reset
 * sets them back to null. findRequiredView takes a description string that ButterKnife uses in its
 * error when an id is not found.
 */
package tv.cylenor.x.chatroom.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class ShowInfoPopUpWindow$$ViewInjector {
  public static void inject(Finder finder, final tv.cylenor.x.chatroom.views.ShowInfoPopUpWindow target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_order, "field 'btn_order'");
    target.orderButton = view;
    view = finder.findRequiredView(source, R.id.btn_ranklist, "field 'btn_ranklist'");
    target.rankListButton = view;
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share'");
    target.shareButton = view;
    view = finder.findRequiredView(source, R.id.tv_order, "field 'orderTextview'");
    // Only the order label is cast; the three buttons stay plain View.
    target.orderTextView = (TextView) view;
  }

  public static void reset(tv.cylenor.x.chatroom.views.ShowInfoPopUpWindow target) {
    target.orderButton = null;
    target.rankListButton = null;
    target.shareButton = null;
    target.orderTextView = null;
  }
}
