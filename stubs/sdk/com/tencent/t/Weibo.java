// Stands in for the Tencent QQ SDK's com.tencent.t.Weibo (Tencent Weibo). Plain stand-in: sendText
// posts nowhere and answers the listener as a post that went through ({"ret":0}), the caller's next
// step.
package com.tencent.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class Weibo {

    public Weibo(Context context, QQToken token) {
    }

    public void sendText(String content, IUiListener listener) {
        Tencent.answerShared(listener);
    }
}
