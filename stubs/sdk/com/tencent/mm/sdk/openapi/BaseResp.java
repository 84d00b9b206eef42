// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.BaseResp: WeChat's answer to a
// request; errCode is 0 when it went through.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

    public int errCode;
    public String transaction;
}
