/*
 * Binds the login screen's views to the fields of a LocalAuthActivity by resource id, and can
 * clear them again. ButterKnife.inject in that activity's onCreate runs inject, so every field
 * below is set before onCreate uses it.
 */
package tv.cylenor.x.activities;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import tv.cylenor.x.R;
import tv.cylenor.x.views.TopActionBarView;

public class LocalAuthActivity$$ViewInjector {
    /**
     * findRequiredView fails with an error quoting the given field text when an id is absent from
     * the inflated layout, so each of these ids must exist in activity_auth_local. The quoted text
     * only appears in that message.
     */
    public static void inject(Finder finder, final tv.cylenor.x.activities.LocalAuthActivity target, Object source) {
        target.topActionBarView = (TopActionBarView) finder.findRequiredView(source, R.id.top_action_bar, "field 'topActionBarView'");
        target.weiboLayout = (LinearLayout) finder.findRequiredView(source, R.id.weibo, "field 'weibo'");
        target.qqLayout = (LinearLayout) finder.findRequiredView(source, R.id.qq, "field 'qq'");
        target.wxLayout = (LinearLayout) finder.findRequiredView(source, R.id.wx, "field 'wx'");
        target.registerText = (TextView) finder.findRequiredView(source, R.id.register, "field 'register'");
        target.forgetPasText = (TextView) finder.findRequiredView(source, R.id.forget_pas, "field 'forgetPas'");
        target.accountEdit = (EditText) finder.findRequiredView(source, R.id.account, "field 'accountEdit'");
        target.passwordEdit = (EditText) finder.findRequiredView(source, R.id.password, "field 'passwordEdit'");
        target.loginButton = (Button) finder.findRequiredView(source, R.id.login, "field 'login'");
    }

    /**
     * Sets every bound field back to null, so the activity no longer holds its views.
     */
    public static void reset(tv.cylenor.x.activities.LocalAuthActivity target) {
        target.topActionBarView = null;
        target.weiboLayout = null;
        target.qqLayout = null;
        target.wxLayout = null;
        target.registerText = null;
        target.forgetPasText = null;
        target.accountEdit = null;
        target.passwordEdit = null;
        target.loginButton = null;
    }
}
