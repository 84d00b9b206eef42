/*
 * Binds the single text view of a label row into LabelAdapter$ViewHolder by the id text, and reset
 * clears it; a missing id makes findRequiredView fail.
 */
package tv.cylenor.x.adapters;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class LabelAdapter$ViewHolder$$ViewInjector {
    public static void inject(Finder finder, LabelAdapter$ViewHolder target, Object source) {
        target.text = (TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
    }

    public static void reset(LabelAdapter$ViewHolder target) {
        target.text = null;
    }
}
