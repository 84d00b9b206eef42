/*
 * Binds the search screen's views to NewSearchActivity's fields by resource id for ButterKnife,
 * and can clear them again in reset.
 */
package tv.cylenor.x.activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class NewSearchActivity$$ViewInjector {
    /**
     * Each id must be present in the inflated layout, or findRequiredView fails with an error
     * quoting the given field text.
     */
    public static void inject(Finder finder, final tv.cylenor.x.activities.NewSearchActivity target, Object source) {
        target.backLayout = (LinearLayout) finder.findRequiredView(source, R.id.back, "field 'back'");
        target.searchBox = (EditText) finder.findRequiredView(source, R.id.search_key, "field 'searchBox'");
        target.rightButton = (Button) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
        target.listView = (ListView) finder.findRequiredView(source, R.id.history_list, "field 'listView'");
        target.hintText = (TextView) finder.findRequiredView(source, R.id.hint, "field 'hint'");
    }

    /**
     * Nulls every bound field so the activity stops holding its views.
     */
    public static void reset(tv.cylenor.x.activities.NewSearchActivity target) {
        target.backLayout = null;
        target.searchBox = null;
        target.rightButton = null;
        target.listView = null;
        target.hintText = null;
    }
}
