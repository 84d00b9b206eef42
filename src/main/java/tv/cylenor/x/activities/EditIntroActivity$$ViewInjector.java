/*
 * Binds EditIntroActivity's intro text box and back view and wires the submit view. Submit trims
 * the text and checks it with ValidateUtil. A valid intro is sent with HttpApi.modifyIntro. On
 * logical success the new text is handed back to the caller with RESULT_OK and the screen closes.
 * Transport and logical failures only toast and log, and leave the screen open for another try.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import org.apache.http.Header;

import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.ValidateUtil;

public class EditIntroActivity$$ViewInjector {
    public static void inject(Finder finder, final EditIntroActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131230897, "field 'intro'");
        target.intro = (EditText)view;

        view = finder.findRequiredView(source, 2131230768, "field 'back'");
        target.back = (LinearLayout)view;

        view = finder.findRequiredView(source, 2131230868, "method 'submit'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    // Trimmed and captured as final so the success callback returns exactly the
                    // text that was sent.
                    final String intro = target.intro.getText().toString().trim();

                    if (ValidateUtil.isValidIntro(intro)) {
                        HttpApi.modifyIntro(target, intro, new NodataJsonHttpResponseHandler() {
                            // Transport-level failure: the raw response string is shown to the
                            // user as well as logged.
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                                Log.e("cylenor", "请求修改失败 [" + responseString + "]");
                                AppUtil.showToast(target, "请求修改失败 [" + responseString + "]");
                            }

                            // The request completed but the server rejected it; only the raw JSON
                            // is logged.
                            public void onLogicFail(int rescode, String resmsg, String rawJsonRes, String extra) {
                                AppUtil.showToast(target, "修改失败");
                                Log.e("cylenor", "修改失败 [" + rawJsonRes + "]");
                            }

                            public void onLogicSuccess(String rawJsonRes) {
                                AppUtil.showToast(target, "修改成功");
                                Intent i = new Intent(target, InfoEditActivity.class);
                                i.putExtra("intro", intro);
                                // The new intro travels back in the result intent under "intro",
                                // letting the caller update its display without reloading.
                                target.setResult(Activity.RESULT_OK, i);
                                target.finish();
                            }
                        });
                    } else {
                        // The message states a 150-character limit. The actual rule is whatever
                        // ValidateUtil.isValidIntro checks.
                        AppUtil.showToast(target, "个人介绍不能超过150个汉字");
                    } 
                }
            }
        );
    }

    public static void reset(EditIntroActivity target) {
        target.intro = null;
        target.back = null;
    }
}
