// Stands in for the Tencent QQ SDK's com.tencent.connect.UserInfo. Plain stand-in: there is no QQ
// user-info service here, so getUserInfo answers the listener with an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "no QQ user info service", null));
    }
}
