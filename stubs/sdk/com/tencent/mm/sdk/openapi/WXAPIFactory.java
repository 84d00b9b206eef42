// Stands in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. Plain stand-in: there is
// no WeChat app here. sendReq answers as WeChat does when a request went through: it starts the
// app's <package>.wxapi.WXEntryActivity with the answer (errCode 0, the request's transaction),
// and handleIntent there hands that answer to onResp, the caller's next step. A sign-in request
// (SendAuth) is answered for this phone's stand-in account: a userName fixed by the app's package,
// a fresh token valid for 2 hours, and the request's state.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String pkg = context.getPackageName();
                Intent answer = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"))
                        .putExtra(EXTRA_ERR_CODE, 0).putExtra(EXTRA_TRANSACTION, req.transaction);
                if (req instanceof SendAuth.Req) {
                    answer.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
                }
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                if (intent.hasExtra(EXTRA_AUTH_STATE)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.userName = "wx_" + UUID.nameUUIDFromBytes(context.getPackageName().getBytes())
                            .toString().replace("-", "");
                    auth.token = UUID.randomUUID().toString().replace("-", "");
                    auth.expireDate = 2 * 3600;
                    auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                    resp = auth;
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
