/*
 * Wraps a BaseResp response object from the imported SDK, storing the reference as given and
 * letting it be replaced through the setter.
 */
package tv.cylenor.x.events;

import com.tencent.mm.sdk.openapi.BaseResp;

public class WxEvent {

    private BaseResp baseResp;

    public WxEvent(BaseResp baseResp) {
        this.baseResp = baseResp;
    }

    public BaseResp getBaseResp() {
        return baseResp;
    }

    public void setBaseResp(BaseResp baseResp) {
        this.baseResp = baseResp;
    }
}
