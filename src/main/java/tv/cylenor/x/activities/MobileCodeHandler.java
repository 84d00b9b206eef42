package tv.cylenor.x.activities;

import android.app.Activity;

import org.apache.http.Header;

import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;

/**
 * Reply to HttpApi.getMobileCode on the register, password-recovery and phone-binding screens: it
 * only tells whether the SMS code was sent.
 */
class MobileCodeHandler extends NodataJsonHttpResponseHandler {
    private final Activity activity;

    MobileCodeHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogicSuccess(String rawJson) {
        AppUtil.showToast(activity, "验证码已发送");
    }

    @Override
    public void onLogicFail(int status, String errorCode, String rawJson, String msg) {
        AppUtil.showToast(activity, "获取验证码失败");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJson) {
        AppUtil.showToast(activity, "获取验证码失败");
    }
}
