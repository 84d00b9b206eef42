/*
 * Binds the five views of a notice row into a SystemNoticeAdapter$ViewHolder, and reset nulls them
 * again. Each id is fetched with ButterKnife's findRequiredView, which fails with the quoted field
 * text if the layout lacks it, and is then cast to its field's type.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class SystemNoticeAdapter$ViewHolder$$ViewInjector {
    public static void inject(Finder finder, final SystemNoticeAdapter$ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (TextView) view;
        view = finder.findRequiredView(source, R.id.msg, "field 'msg'");
        target.msg = (TextView) view;
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) view;
        // The preImg id fills the preview field.
        view = finder.findRequiredView(source, R.id.preImg, "field 'preImg'");
        target.preview = (ImageView) view;
    }

    public static void reset(SystemNoticeAdapter$ViewHolder target) {
        target.avatar = null;
        target.name = null;
        target.msg = null;
        target.time = null;
        target.preview = null;
    }
}
