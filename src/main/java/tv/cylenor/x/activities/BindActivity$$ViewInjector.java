/*
 * Looks up each listed view of a BindActivity through the ButterKnife finder and stores it in the
 * matching field, casting it to TextView or TopActionBarView where the field needs that type.
 * reset sets those same fields back to null so the activity no longer holds the views. inject must
 * run before any code reads the fields, and reset clears exactly the set that inject assigned.
 */
package tv.cylenor.x.activities;

import android.view.View;

import butterknife.ButterKnife;

/**
 * <p/>
 * This code is generated using ButterKnife.
 */
  public class BindActivity$$ViewInjector {
    /**
     * The finder searches source for each integer id. The quoted string names the field in the
     * error that findRequiredView reports when no view is found, so a missing view fails here
     * rather than later as a null field.
     */
    public static void inject(ButterKnife.Finder finder, final tv.cylenor.x.activities.BindActivity target, Object source) {
      View view;
      view = finder.findRequiredView(source, 2131230766, "field 'topActionBarView'");
      // This cast throws ClassCastException if the view under that id is not a TopActionBarView.
      // Plain View fields such as phoneBind take the view without a cast.
      target.topActionBarView = (tv.cylenor.x.views.TopActionBarView) view;
      view = finder.findRequiredView(source, 2131230830, "field 'phoneBind'");
      target.phoneBind = view;
      view = finder.findRequiredView(source, 2131230834, "field 'qqBind'");
      target.qqBind = view;
      view = finder.findRequiredView(source, 2131230837, "field 'weiboBind'");
      target.weiboBind = view;
      view = finder.findRequiredView(source, 2131230840, "field 'renrenBind'");
      target.renrenBind = view;
      view = finder.findRequiredView(source, 2131230833, "field 'phoneBindStatus'");
      target.phoneBindStatus = (android.widget.TextView) view;
      view = finder.findRequiredView(source, 2131230831, "field 'phoneBindLabel'");
      target.phoneBindLabel = (android.widget.TextView) view;
      view = finder.findRequiredView(source, 2131230836, "field 'qqBindStatus'");
      target.qqBindStatus = (android.widget.TextView) view;
      view = finder.findRequiredView(source, 2131230839, "field 'weiboBindStatus'");
      target.weiboBindStatus = (android.widget.TextView) view;
      view = finder.findRequiredView(source, 2131230842, "field 'renrenBindStatus'");
      target.renrenBindStatus = (android.widget.TextView) view;
    }

    /**
     * Clears the fields inject assigned, in the same order, so the activity stops referring to its
     * views.
     */
    public static void reset(tv.cylenor.x.activities.BindActivity target) {
      target.topActionBarView = null;
      target.phoneBind = null;
      target.qqBind = null;
      target.weiboBind = null;
      target.renrenBind = null;
      target.phoneBindStatus = null;
      target.phoneBindLabel = null;
      target.qqBindStatus = null;
      target.weiboBindStatus = null;
      target.renrenBindStatus = null;
    }
  }
