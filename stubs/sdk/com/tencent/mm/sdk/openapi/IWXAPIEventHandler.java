// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPIEventHandler: what the app's
// wxapi.WXEntryActivity receives from WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
