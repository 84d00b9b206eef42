// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.ShowMessageFromWX: WeChat asking the
// app to show a message (b is the message).
package com.tencent.mm.sdk.openapi;

public final class ShowMessageFromWX {

    public static class Req extends BaseReq {

        public WXMediaMessage b;

        @Override
        public int getType() {
            return 4;
        }
    }
}
