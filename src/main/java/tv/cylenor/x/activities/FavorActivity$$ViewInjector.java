/*
 * Looks up FavorActivity's header, list and edit-mode controls by id from the given source and
 * assigns them to its fields; reset sets all seven fields back to null.
 */
package tv.cylenor.x.activities;

import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import tv.cylenor.x.R;

public class FavorActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, FavorActivity target, Object source)
    {
        // Each cast requires the layout's id to have this widget type; the string passed describes
        // the view being looked up.
        target.backLayout = (LinearLayout) finder.findRequiredView(source, R.id.back, "field \'back\'");
        target.rightButton = (Button) finder.findRequiredView(source, R.id.rightBtn, "field \'rightBtn\'");
        target.listView = (PullToRefreshListView) finder.findRequiredView(source, R.id.mListview, "field \'mListview\'");
        target.bottomBox = (LinearLayout) finder.findRequiredView(source, R.id.bottomBox, "field \'bottomBox\'");
        target.removeButton = (Button) finder.findRequiredView(source, R.id.remove, "field \'remove\'");
        target.cancelBox = (LinearLayout) finder.findRequiredView(source, R.id.cancelBox, "field \'cancelBox\'");
        // The button inside the cancel area is found as btnCancel and kept apart from cancelBox,
        // the container whose visibility the activity switches.
        target.cancelButton = (Button) finder.findRequiredView(source, R.id.btnCancel, "field \'btnCancel\'");
    }

    public static void reset(FavorActivity target)
    {
        target.backLayout = null;
        target.rightButton = null;
        target.listView = null;
        target.bottomBox = null;
        target.removeButton = null;
        target.cancelBox = null;
        target.cancelButton = null;
    }
}
