/*
 * Connects AssetActivity's action bar, top-up row, two progress bars, four level icons and four
 * text labels to their layout ids, and clears all of them in reset. ButterKnife.inject(this) in
 * the activity reaches inject through this class's name, so each target field written here must
 * exist with a matching type in the activity.
 */
package tv.cylenor.x.activities;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class AssetActivity$$ViewInjector {
  /**
   * Every lookup is required: a layout missing any id makes findRequiredView throw with the quoted
   * field name. Those quoted names only feed that message, so they need not equal the Java field
   * names.
   */
  public static void inject(Finder finder, final tv.cylenor.x.activities.AssetActivity target, Object source) {
    target.topActionBarView = (tv.cylenor.x.views.TopActionBarView) finder.findRequiredView(source, R.id.action_bar, "field 'topActionBarView'");
    target.addBi = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.add_bi, "field 'addBi'");
    target.contributeProgress = (tv.cylenor.x.views.SpringProgressView) finder.findRequiredView(source, R.id.contribute_proccess, "field 'contributeProccess'");
    target.artLevelProgress = (tv.cylenor.x.views.SpringProgressView) finder.findRequiredView(source, R.id.art_level_proccess, "field 'artLevelProccess'");
    target.nowContributeLevel = (android.widget.ImageView) finder.findRequiredView(source, R.id.now_contribute_level, "field 'nowContributeLevel'");
    target.nextContributeLevel = (android.widget.ImageView) finder.findRequiredView(source, R.id.next_contribute_level, "field 'nextContributeLevel'");
    target.nowArtLevel = (android.widget.ImageView) finder.findRequiredView(source, R.id.now_art_level, "field 'nowArtLevel'");
    target.nextArtLevel = (android.widget.ImageView) finder.findRequiredView(source, R.id.next_art_level, "field 'nextArtLevel'");
    target.biValue = (android.widget.TextView) finder.findRequiredView(source, R.id.bi_value, "field 'biValue'");
    target.jifenValue = (android.widget.TextView) finder.findRequiredView(source, R.id.jifen_value, "field 'jifenValue'");
    target.contributeLevelName = (android.widget.TextView) finder.findRequiredView(source, R.id.contribute_level_name, "field 'contribueteLevelName'");
    target.artLevelName = (android.widget.TextView) finder.findRequiredView(source, R.id.art_level_name, "field 'artLevelName'");
  }

  /**
   * Nulls every view reference, so after teardown the activity no longer keeps the view tree
   * reachable through these fields.
   */
  public static void reset(tv.cylenor.x.activities.AssetActivity target) {
    target.topActionBarView = null;
    target.addBi = null;
    target.contributeProgress = null;
    target.artLevelProgress = null;
    target.nowContributeLevel = null;
    target.nextContributeLevel = null;
    target.nowArtLevel = null;
    target.nextArtLevel = null;
    target.biValue = null;
    target.jifenValue = null;
    target.contributeLevelName = null;
    target.artLevelName = null;
  }
}
