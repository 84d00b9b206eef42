// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the app's copy is the
// obfuscated build: BaseResp.a is errCode, ShowMessageFromWX.Req.b is message).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
