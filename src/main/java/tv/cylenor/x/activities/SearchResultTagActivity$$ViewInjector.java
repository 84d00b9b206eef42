/*
 * Binds the four view fields of SearchResultTagActivity by resource id and clears them again.
 * inject runs from ButterKnife.inject in onCreate, and reset sets every field back to null.
 */
package tv.cylenor.x.activities;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.viewpagerindicator.TabPageIndicator;

import tv.cylenor.x.R;
import tv.cylenor.x.views.TopActionBarView;

public class SearchResultTagActivity$$ViewInjector {
  /**
   * findRequiredView expects each id in the inflated layout, and each result is cast to its
   * field's type. participateButton is the exception and stays a plain View.
   */
  public static void inject(ButterKnife.Finder finder, final SearchResultTagActivity target, Object source) {
    target.topActionBar = (TopActionBarView) finder.findRequiredView(source, R.id.top_action_bar, "field 'topActionBarView'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.tabIndicator = (TabPageIndicator) finder.findRequiredView(source, R.id.tab_pageindicator, "field 'tabPageIndicator'");
    target.participateButton = finder.findRequiredView(source, R.id.participate, "field 'participate'");
  }

  public static void reset(SearchResultTagActivity target) {
    target.topActionBar = null;
    target.viewPager = null;
    target.tabIndicator = null;
    target.participateButton = null;
  }
}
