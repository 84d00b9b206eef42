/*
 * Both buttons share one click handler, which first checks the trimmed phone field with
 * AppUtil.isPhoneNum, so an invalid number stops both requests. Get-code calls getMobileCode with
 * a MobileCodeHandler. Done needs a non-empty code and then calls bindMobile. Only a logic success
 * writes the number locally with setRegMobile and closes the screen; failures show a toast and
 * keep the input for another try.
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
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

/**
 * 绑定手机：短信验证码确认后保存为 reg_mobile。
 */
public class BindPhoneOneActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.topActionbar) TopActionBarView topActionBarView;
    @InjectView(R.id.phone) EditText phoneEdit;
    @InjectView(R.id.code) EditText codeEdit;
    @InjectView(R.id.get_code) Button getCodeButton;
    @InjectView(R.id.done) Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_one);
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
        // Read at click time, so the number bound is whatever the field holds when done is tapped,
        // not necessarily the one the code was requested for.
        final String mobile = phoneEdit.getText().toString().trim();
        if (!AppUtil.isPhoneNum(mobile)) {
            AppUtil.showToast(this, "请输入正确的手机号");
            return;
        }
        switch (v.getId()) {
            case R.id.get_code:
                HttpApi.getMobileCode(this, mobile, new MobileCodeHandler(this));
                break;
            case R.id.done:
                String code = codeEdit.getText().toString().trim();
                if (code.length() == 0) {
                    AppUtil.showToast(this, "请输入验证码");
                    return;
                }
                HttpApi.bindMobile(this, mobile, code, new NodataJsonHttpResponseHandler() {
                    @Override
                    public void onLogicSuccess(String rawJson) {
                        // mobile is the final local captured above, so the stored value is exactly
                        // the string that was sent to the server.
                        MetaSpUtil.getInstance().setRegMobile(BindPhoneOneActivity.this, mobile);
                        AppUtil.showToast(BindPhoneOneActivity.this, "绑定成功");
                        finish();
                    }

                    @Override
                    public void onLogicFail(int status, String errorCode, String rawJson, String msg) {
                        // The server errorCode "-1212" gets its own message, and every other logic
                        // failure gets the generic one.
                        AppUtil.showToast(BindPhoneOneActivity.this, "-1212".equals(errorCode) ? "账号已被绑定/注册" : "绑定失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJson) {
                        AppUtil.showToast(BindPhoneOneActivity.this, "绑定失败");
                    }
                });
                break;
        }
    }
}
