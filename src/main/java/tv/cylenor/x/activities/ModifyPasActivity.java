/*
 * Changes the account password. onCreate binds the views with ButterKnife and wires the back and
 * submit actions. onClick checks the new password's format and its confirmation, then sends the
 * old and new passwords as MD5 hex to HttpApi.modifyPassword. A successful reply closes the
 * screen, while either failure path only shows a toast and keeps the typed inputs.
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
 * 修改密码：旧密码、新密码、确认新密码。
 */
public class ModifyPasActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.topActionbar) TopActionBarView topActionBarView;
    @InjectView(R.id.old_pas) EditText oldPasEdit;
    @InjectView(R.id.new_pas) EditText newPasEdit;
    @InjectView(R.id.confirm_pas) EditText confirmPasEdit;
    @InjectView(R.id.modify_pas) Button modifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pas);
        // Injection must follow setContentView, because the annotated fields are looked up in the
        // inflated layout and stay null before it.
        ButterKnife.inject(this);
        topActionBarView.setmListener(new TopActionBarView.BackPressedListener() {
            @Override
            public void onBackWork() {
                finish();
            }
        });
        modifyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The old password is only trimmed, never checked locally, so an empty one is still hashed
        // and sent for the server to judge.
        String oldPas = oldPasEdit.getText().toString().trim();
        String newPas = newPasEdit.getText().toString().trim();
        if (!ValidateUtil.isValidPassword(newPas)) {
            AppUtil.showToast(this, "密码格式有误");
            return;
        }
        // This runs after the format test, so a malformed password reports its format first even
        // when the two entries differ.
        if (!newPas.equals(confirmPasEdit.getText().toString().trim())) {
            AppUtil.showToast(this, "两次输入的密码不一致");
            return;
        }
        // Both values are trimmed before hashing, so leading or trailing spaces typed into a
        // password are not part of what is sent.
        HttpApi.modifyPassword(this, MD5Util.md5Hex(oldPas), MD5Util.md5Hex(newPas), new NodataJsonHttpResponseHandler() {
            @Override
            public void onLogicSuccess(String rawJson) {
                AppUtil.showToast(ModifyPasActivity.this, "修改成功");
                finish();
            }

            @Override
            public void onLogicFail(int status, String errorCode, String rawJson, String msg) {
                AppUtil.showToast(ModifyPasActivity.this, "修改失败");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJson) {
                AppUtil.showToast(ModifyPasActivity.this, "修改失败");
            }
        });
    }
}
