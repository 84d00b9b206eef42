/*
 * Binds EditNicknameActivity's nickname field and two layouts from the given source. It also wires
 * the rightBtn view to a submit handler that trims the entered nickname, checks it with
 * ValidateUtil and sends it through HttpApi.modifyNickname. On logic success the nickname goes
 * back to the caller in a RESULT_OK intent and the activity finishes; either failure only shows a
 * toast and logs. reset clears the three bound fields but does not remove the click listener.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.apache.http.Header;

import butterknife.ButterKnife;

import tv.cylenor.x.R;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.ValidateUtil;

public class EditNicknameActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final EditNicknameActivity target, Object source)
    {
        // Each cast requires the layout to declare this id with this widget type; the string
        // passed to findRequiredView describes the view being looked up.
        target.nicknameEdit = (EditText) finder.findRequiredView(source, R.id.nickname, "field \'nickname\'");
        target.doneLayout = (LinearLayout) finder.findRequiredView(source, R.id.done, "field \'done\'");
        target.backLayout = (LinearLayout) finder.findRequiredView(source, R.id.back, "field \'back\'");
        // The submit handler is attached to rightBtn, not to doneLayout or backLayout.
        finder.findRequiredView(source, R.id.rightBtn, "method \'submit\'").setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // Kept final so the response handler below can return the same trimmed value;
                    // for example "  Mia " is sent and returned as "Mia".
                    final String nickname = target.nicknameEdit.getText().toString().trim();
    
                    // A request is made only for a nickname that passes ValidateUtil; otherwise
                    // the rules message is shown and nothing is sent.
                    if(ValidateUtil.isValidNickname(nickname)){
                        //send to server
                        HttpApi.modifyNickname(target, nickname, new NodataJsonHttpResponseHandler() {
                            
                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    Throwable throwable, String errorResponse) {
                                Log.e("cylenor", "请求修改失败 ["+errorResponse+"]");
                                AppUtil.showToast(target, "请求修改失败 ["+errorResponse+"]");
                            }
                            
                            @Override
                            public void onLogicFail(int statusCode, String code, String rawJsonResponse,
                                    String msg) {
                                AppUtil.showToast(target, "修改失败");
                                Log.e("cylenor", "修改失败 ["+rawJsonResponse+"]");
                            }
                            
                            @Override
                            public void onLogicSuccess(String rawJsonResponse) {
                                AppUtil.showToast(target, "修改成功");
                                Intent intent = new Intent(target, InfoEditActivity.class);
                                // Only the extras of this intent reach the caller through
                                // setResult, under the key nickname; the class given to the intent
                                // does not start anything.
                                intent.putExtra("nickname", nickname);
                                target.setResult(Activity.RESULT_OK, intent);
                                target.finish();
                            }
                        });
                    }else{
                        AppUtil.showToast(target, "限制最多8个汉字，4-16个字符；只能由汉字、字母和数字组成");
                    }
                }
            });
    }

    /**
     * Drops the three view references; the listener already set on rightBtn stays on that view.
     */
    public static void reset(EditNicknameActivity target)
    {
        target.nicknameEdit = null;
        target.doneLayout = null;
        target.backLayout = null;
    }
}
