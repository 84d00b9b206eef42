/*
 * Binds PraiseWorkActivity's top action bar field in inject from a view found through the
 * ButterKnife finder, and reset sets it back to null.
 */
package tv.cylenor.x.activities;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.views.TopActionBarView;

public class PraiseWorkActivity$$ViewInjector
{

    public static void inject(Finder finder, PraiseWorkActivity praiseworkactivity, Object obj)
    {
        praiseworkactivity.topActionBarView = (TopActionBarView)finder.findRequiredView(obj, 0x7f08002e, "field 'topActionBarView'");
    }

    public static void reset(PraiseWorkActivity praiseworkactivity)
    {
        praiseworkactivity.topActionBarView = null;
    }
}
