/*
 * Binds the five views of a message row into a MsgAdapter$ViewHolder, and reset nulls them again.
 * Each id is fetched with ButterKnife's findRequiredView, which fails with the quoted field text
 * if the layout lacks it, and is then cast to its field's type.
 */
package tv.cylenor.x.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;

public class MsgAdapter$ViewHolder$$ViewInjector {
    public static void inject(Finder finder, final MsgAdapter$ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (TextView) view;
        // The msg id fills the field named message.
        view = finder.findRequiredView(source, R.id.msg, "field 'msg'");
        target.message = (TextView) view;
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) view;
        view = finder.findRequiredView(source, R.id.msgCount, "field 'msgCount'");
        target.msgCount = (TextView) view;
    }

    public static void reset(MsgAdapter$ViewHolder target) {
        target.avatar = null;
        target.name = null;
        target.message = null;
        target.time = null;
        target.msgCount = null;
    }
}
