/*
 * Registers a new account by phone or by email on one screen with two tabs. onCreate injects the
 * views, routes all five buttons to onClick and opens the phone tab. onClick switches tabs,
 * requests an SMS code through MobileCodeHandler, or hands the active tab's fields to register.
 * register validates the fields in a fixed order and stops at the first failure, then sends the
 * MD5 hex of the password. Every reply path closes the progress dialog before anything else.
 */
package tv.cylenor.x.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import org.apache.http.Header;

import tv.cylenor.x.R;
import tv.cylenor.x.chatroom.socket.BusProvider;
import tv.cylenor.x.chatroom.utils.MD5Util;
import tv.cylenor.x.data.UserVo;
import tv.cylenor.x.events.LoginCallBackEvent;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.http.ObjectJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.ValidateUtil;
import tv.cylenor.x.util.sp.MetaSpUtil;
import tv.cylenor.x.views.TopActionBarView;

/**
 * 注册：手机号（短信验证码）或邮箱。注册成功即登录，和登录页一样保存用户信息并发 LoginCallBackEvent(1)。
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.topActionbar) TopActionBarView topActionBarView;
    @InjectView(R.id.phone_register) TextView phoneTab;
    @InjectView(R.id.email_register) TextView emailTab;
    @InjectView(R.id.layout_phone_register) LinearLayout phoneLayout;
    @InjectView(R.id.phone_edit) EditText phoneEdit;
    @InjectView(R.id.phone_code) EditText phoneCodeEdit;
    @InjectView(R.id.get_code) Button getCodeButton;
    @InjectView(R.id.phone_nick) EditText phoneNickEdit;
    @InjectView(R.id.phone_pas) EditText phonePasEdit;
    @InjectView(R.id.phone_checkbox) CheckBox phoneCheckbox;
    @InjectView(R.id.phone_register_done) Button phoneDoneButton;
    @InjectView(R.id.layout_email_register) LinearLayout emailLayout;
    @InjectView(R.id.email_edit) EditText emailEdit;
    @InjectView(R.id.nickName_edit) EditText emailNickEdit;
    @InjectView(R.id.email_pas_edit) EditText emailPasEdit;
    @InjectView(R.id.checkbox) CheckBox emailCheckbox;
    @InjectView(R.id.email_register_done) Button emailDoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.inject(this);
        topActionBarView.setmListener(new TopActionBarView.BackPressedListener() {
            @Override
            public void onBackWork() {
                finish();
            }
        });
        phoneTab.setOnClickListener(this);
        emailTab.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        phoneDoneButton.setOnClickListener(this);
        emailDoneButton.setOnClickListener(this);
        // Phone is the starting tab, and both layouts are set explicitly here, so the visibility
        // given in the XML does not matter.
        showTab(true);
    }

    /**
     * Shows one form and hides the other with GONE, so the hidden form takes no space, and marks
     * the matching tab selected so its selected drawable state applies.
     */
    private void showTab(boolean phone) {
        phoneLayout.setVisibility(phone ? View.VISIBLE : View.GONE);
        emailLayout.setVisibility(phone ? View.GONE : View.VISIBLE);
        phoneTab.setSelected(phone);
        emailTab.setSelected(!phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_register:
                showTab(true);
                break;
            case R.id.email_register:
                showTab(false);
                break;
            case R.id.get_code:
                String mobile = phoneEdit.getText().toString().trim();
                // The number is checked before any request is made, so an invalid number sends no
                // SMS code request.
                if (!AppUtil.isPhoneNum(mobile)) {
                    AppUtil.showToast(this, "请输入正确的手机号");
                    return;
                }
                HttpApi.getMobileCode(this, mobile, new MobileCodeHandler(this));
                break;
            case R.id.phone_register_done:
                // Phone registration passes the trimmed SMS code. Email passes an empty code,
                // which register never checks because its type is not mobile.
                register("mobile", phoneEdit, phoneCodeEdit.getText().toString().trim(), phoneNickEdit, phonePasEdit, phoneCheckbox);
                break;
            case R.id.email_register_done:
                register("email", emailEdit, "", emailNickEdit, emailPasEdit, emailCheckbox);
                break;
        }
    }

    /**
     * Reads all fields trimmed and checks account, code, nickname, password and agreement in that
     * order, each failure showing a toast and returning. The account, nickname and password
     * failures also move focus to the bad field. Example: on the email tab, a valid address with a
     * nickname that fails ValidateUtil stops at the nickname toast, and the password is never
     * checked.
     */
    private void register(String type, EditText accountEdit, String code, EditText nickEdit, EditText pasEdit, CheckBox agree) {
        String account = accountEdit.getText().toString().trim();
        String nickname = nickEdit.getText().toString().trim();
        String password = pasEdit.getText().toString().trim();
        // The type decides the account rule: "mobile" uses AppUtil.isPhoneNum, and any other type
        // uses ValidateUtil.isValidEmail.
        if ("mobile".equals(type) ? !AppUtil.isPhoneNum(account) : !ValidateUtil.isValidEmail(account)) {
            AppUtil.showToast(this, "您输入的帐号有误");
            accountEdit.requestFocus();
            return;
        }
        if ("mobile".equals(type) && code.length() == 0) {
            AppUtil.showToast(this, "请输入验证码");
            return;
        }
        if (!ValidateUtil.isValidNickname(nickname)) {
            AppUtil.showToast(this, "限制最多8个汉字，4-16个字符；只能由汉字、字母和数字组成");
            nickEdit.requestFocus();
            return;
        }
        if (!ValidateUtil.isValidPassword(password)) {
            AppUtil.showToast(this, "密码格式有误");
            pasEdit.requestFocus();
            return;
        }
        // The agreement box is checked last, so the user hears about bad fields before being asked
        // to agree.
        if (!agree.isChecked()) {
            AppUtil.showToast(this, "请先同意用户协议");
            return;
        }
        // The dialog opened here is closed in all three callbacks below, so no reply path leaves
        // it showing.
        showProgressDialog("注册中……");
        HttpApi.register(this, type, account, code, nickname, MD5Util.md5Hex(password), new ObjectJsonHttpResponseHandler<UserVo>(UserVo.class) {
            @Override
            public void onLogicSuccess(String rawJson, UserVo user) {
                closeProgressDialog();
                // User info is stored before the event is posted, so subscribers reacting to
                // LoginCallBackEvent can already read the saved user.
                MetaSpUtil.getInstance().initUserInfo(RegisterActivity.this, user);
                BusProvider.getBus().post(new LoginCallBackEvent(1));
                AppUtil.showToast(RegisterActivity.this, "注册成功");
                finish();
            }

            @Override
            public void onLogicFail(int status, String errorCode, String rawJson, String msg) {
                closeProgressDialog();
                Log.e("cylenor", "register fail:" + rawJson);
                // A message from the server is shown when present; a null or empty msg falls back
                // to the generic failure text.
                AppUtil.showToast(RegisterActivity.this, msg == null || msg.length() == 0 ? "注册失败" : msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJson) {
                closeProgressDialog();
                AppUtil.showToast(RegisterActivity.this, "注册失败");
            }
        });
    }
}
