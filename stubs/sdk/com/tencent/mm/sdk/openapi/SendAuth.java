// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.SendAuth: a sign-in request.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
