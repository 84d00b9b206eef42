/*
 * Binds SearchActivity's view fields to views found in a source by resource id, and clears them
 * again. inject fills the seven fields, and reset sets each of them back to null.
 */
package tv.cylenor.x.activities;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.cylenor.x.R;

public class SearchActivity$$ViewInjector {
  /**
   * Runs from ButterKnife.inject(this) in SearchActivity.onCreate, before any of these fields is
   * used. findRequiredView expects each id to be present, and its result is cast to the field's
   * type. backButton is the exception and stays a plain View.
   */
  public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
    target.backButton = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.searchBox = (EditText) finder.findRequiredView(source, R.id.search_box, "field 'searchBox'");
    target.labelOne = (TextView) finder.findRequiredView(source, R.id.action_label_one, "field 'labelOne'");
    target.labelTwo = (TextView) finder.findRequiredView(source, R.id.action_label_two, "field 'labelTwo'");
    target.labelThree = (TextView) finder.findRequiredView(source, R.id.action_label_three, "field 'labelThree'");
    target.labelFour = (TextView) finder.findRequiredView(source, R.id.action_label_four, "field 'labelFour'");
    target.tagBox = (LinearLayout) finder.findRequiredView(source, R.id.tag_box, "field 'tagBox'");
  }

  /**
   * Drops the view references. After this, any use of these fields throws a NullPointerException.
   */
  public static void reset(SearchActivity target) {
    target.backButton = null;
    target.searchBox = null;
    target.labelOne = null;
    target.labelTwo = null;
    target.labelThree = null;
    target.labelFour = null;
    target.tagBox = null;
  }
}
