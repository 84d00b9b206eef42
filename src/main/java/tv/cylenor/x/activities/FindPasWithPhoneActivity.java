/*
 * Phone validation runs first for both buttons, so an invalid number stops both the code request
 * and the reset. Get-code calls getMobileCode with a MobileCodeHandler. Done requires a non-empty
 * code and a password that passes ValidateUtil.isValidPassword. It then calls findPasByMobile with
 * the MD5 hex of the password instead of the plain text. Success shows a toast and finishes; both
 * failure paths show one message and keep what was typed.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.utils.MD5Util;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.ValidateUtil;
import tv.cylenor.x.views.TopActionBarView;

/**
 * 通过手机找回密码：短信验证码 + 新密码。
 */
public class FindPasWithPhoneActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.topActionbar) TopActionBarView topActionBarView;
    @InjectView(R.id.phone_edit) EditText phoneEdit;
    @InjectView(R.id.code_edit) EditText codeEdit;
    @InjectView(R.id.get_code) Button getCodeButton;
    @InjectView(R.id.new_pas) EditText newPasEdit;
    @InjectView(R.id.done) Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pas_phone);
        ButterKnife.inject(this);
        topActionBarView.setmListener(new TopActionBarView.BackPressedListener() {
            @Override
            public void onBackWork() {
                finish();
            }
        });
        getCodeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = phoneEdit.getText().toString().trim();
        if (!AppUtil.isPhoneNum(mobile)) {
            AppUtil.showToast(this, "请输入正确的手机号");
            return;
        }
        switch (v.getId()) {
            case R.id.get_code:
                // Nothing here links the later reset to the number the code was sent to; done
                // reads the phone field again.
                HttpApi.getMobileCode(this, mobile, new MobileCodeHandler(this));
                break;
            case R.id.done:
                // Both fields are trimmed, so leading or trailing spaces in the new password are
                // dropped before it is validated and hashed.
                String code = codeEdit.getText().toString().trim();
                String password = newPasEdit.getText().toString().trim();
                // The code is checked before the password, so an empty code is reported first even
                // when the password is also invalid.
                if (code.length() == 0) {
                    AppUtil.showToast(this, "请输入验证码");
                    return;
                }
                if (!ValidateUtil.isValidPassword(password)) {
                    AppUtil.showToast(this, "密码格式有误");
                    return;
                }
                // Only the MD5 digest of the trimmed password is sent in this request.
                HttpApi.findPasByMobile(this, mobile, code, MD5Util.md5Hex(password), new NodataJsonHttpResponseHandler() {
                    @Override
                    public void onLogicSuccess(String rawJson) {
                        AppUtil.showToast(FindPasWithPhoneActivity.this, "密码已重置，请重新登录");
                        finish();
                    }

                    @Override
                    public void onLogicFail(int status, String errorCode, String rawJson, String msg) {
                        AppUtil.showToast(FindPasWithPhoneActivity.this, "重置密码失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJson) {
                        AppUtil.showToast(FindPasWithPhoneActivity.this, "重置密码失败");
                    }
                });
                break;
        }
    }
}
