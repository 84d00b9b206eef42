// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.ShowMessageFromWX: WeChat asking the
// app to show a message.
package com.tencent.mm.sdk.openapi;

public final class ShowMessageFromWX {

    public static class Req extends BaseReq {

        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
