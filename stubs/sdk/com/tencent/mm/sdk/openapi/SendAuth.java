// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.SendAuth: a sign-in request, and
// WeChat's answer to it (the account's userName, a token valid for expireDate seconds, and the
// request's state handed back unchanged).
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

    public static class Resp extends BaseResp {

        public String userName;
        public String token;
        public int expireDate;
        public String state;
    }
}
