// Stand-in for the WeChat SDK's WXAPIFactory (no WeChat app here). The API it makes keeps the last request
// in lastSentReq; shares are accepted (sendReq answers true). A PayReq is taken as the WeChat app takes it
// and answered unpaid, cancelled (errCode -2), by starting the app's <package>.wxapi.WXPayEntryActivity
// with the result extra. Only a test's own call to setAnswerPaid(true) makes it answer paid (errCode 0).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /** The extra of a result intent that the WeChat app (the host here) sends back. */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static BaseReq lastSentReq;
    private static volatile boolean answerPaid;

    /** For tests only. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored here, so no WeChat app signature is ever checked; the
     * SDK checks it when checkSignature is true.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastSentReq = req;
                if (req instanceof PayReq) {
                    Intent result = new Intent();
                    result.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                    result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    result.putExtra(EXTRA_ERR_CODE, answerPaid ? 0 : -2);
                    context.startActivity(result);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                // Every answer comes back as a plain BaseResp holding only errCode, while the SDK
                // hands back a payment result as a PayResp.
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
