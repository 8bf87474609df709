// Stand-in for the WeChat open SDK (not served by any registry). It answers as WeChat installed on
// the phone: each message the app sends is kept (SENT), and WeChat's answer, an OK response once the
// user has sent it, comes back as on a phone: the app's own <package>.wxapi.WXEntryActivity is
// started, and its handleIntent hands the response to the app's event handler. A test may set
// installed to false: then nothing is registered or sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXAPIFactory {
    public static volatile boolean installed = true;
    /** The requests WeChat was handed, oldest first. */
    public static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

    private static final String RESP_TYPE = "wx_resp_type";
    private static final String RESP_CODE = "wx_resp_errcode";
    private static final String RESP_TRANSACTION = "wx_resp_transaction";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(RESP_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(RESP_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(RESP_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(RESP_TRANSACTION);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                SENT.add(req);
                context.startActivity(new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(RESP_TYPE, req.getType())
                        .putExtra(RESP_CODE, BaseResp.ErrCode.ERR_OK)
                        .putExtra(RESP_TRANSACTION, req.transaction));
                return true;
            }
        };
    }
}
