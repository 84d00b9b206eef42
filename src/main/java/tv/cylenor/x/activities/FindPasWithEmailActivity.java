/*
 * One button: the trimmed field must pass ValidateUtil.isValidEmail before findPasByEmail is
 * called. A logic success shows a toast and closes the screen. A logic failure and a transport
 * failure show the same message and keep the screen open, so the address can be corrected and sent
 * again.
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
import tv.cylenor.x.util.ValidateUtil;
import tv.cylenor.x.views.TopActionBarView;

/**
 * 通过邮箱找回密码：服务器向该邮箱发送重置邮件。
 */
public class FindPasWithEmailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.topActionbar) TopActionBarView topActionBarView;
    @InjectView(R.id.email_edit) EditText emailEdit;
    @InjectView(R.id.done) Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pas_email);
        ButterKnife.inject(this);
        topActionBarView.setmListener(new TopActionBarView.BackPressedListener() {
            @Override
            public void onBackWork() {
                finish();
            }
        });
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed so that spaces around a pasted address neither fail validation nor reach the
        // server.
        String email = emailEdit.getText().toString().trim();
        if (!ValidateUtil.isValidEmail(email)) {
            AppUtil.showToast(this, "请输入正确的邮箱");
            return;
        }
        // Each tap that passes validation sends a request of its own.
        HttpApi.findPasByEmail(this, email, new NodataJsonHttpResponseHandler() {
            @Override
            public void onLogicSuccess(String rawJson) {
                AppUtil.showToast(FindPasWithEmailActivity.this, "重置密码邮件已发送，请查收");
                finish();
            }

            @Override
            public void onLogicFail(int status, String errorCode, String rawJson, String msg) {
                // errorCode and msg are not shown, so the user cannot tell a rejected address from
                // a network error.
                AppUtil.showToast(FindPasWithEmailActivity.this, "发送失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJson) {
                AppUtil.showToast(FindPasWithEmailActivity.this, "发送失败");
            }
        });
    }
}
