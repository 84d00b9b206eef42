// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.SendMessageToWX: a share to a chat
// (scene 0) or to the Moments timeline (scene 1).
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    public static class Req extends BaseReq {

        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
