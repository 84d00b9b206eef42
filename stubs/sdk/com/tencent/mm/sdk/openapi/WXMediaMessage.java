// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXMediaMessage: a shared message with
// its media object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
