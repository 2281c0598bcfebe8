// Stand-in for the WeChat SDK (old package com.tencent.mm.sdk), which no registry serves: no WeChat
// here, so sendReq answers at once the way WeChat returns to an app, by starting
// <package>.wxapi.WXPayEntryActivity with the response in the extras. The answer is unpaid
// (errCode -2) unless a test set the next errCode.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static Integer sNextErrCode;

    /** Test hook: the next sendReq answers this errCode (0 paid), later ones answer -2 again. */
    public static synchronized void setNextErrCode(int errCode) {
        sNextErrCode = errCode;
    }

    private static synchronized int takeErrCode() {
        int code = sNextErrCode == null ? -2 : sNextErrCode;
        sNextErrCode = null;
        return code;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                PayResp resp = new PayResp();
                resp.errCode = takeErrCode();
                resp.errStr = resp.errCode == -2 ? "用户取消" : null;
                if (req instanceof PayReq) {
                    resp.prepayId = ((PayReq) req).prepayId;
                }
                Bundle extras = new Bundle();
                resp.toBundle(extras);
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtras(extras);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("_wxapi_command_type")) {
                    return false;
                }
                BaseResp resp = new PayResp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
