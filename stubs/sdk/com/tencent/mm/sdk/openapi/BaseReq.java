// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.BaseReq: a request to or from WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
