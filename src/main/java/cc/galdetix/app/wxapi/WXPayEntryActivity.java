/*
 * A WeChat SDK handler screen. The incoming intent is passed to IWXAPI.handleIntent, which calls
 * back onResp with the pay response. onResp broadcasts the response's errCode inside this app and
 * closes the screen. A second delivery to a running instance goes through onNewIntent and the same
 * path.
 */
package cc.galdetix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat calls this screen back with the pay result. It hands the result on to
 * SelectPaymentActivity as the "WXPayFinish" broadcast with int extra "errorCode"
 * (0 paid, -1 failed, -2 cancelled) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id SelectPaymentActivity registers before sending the pay request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the latest delivery, not the one the screen was created
        // with.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // WeChat sends no requests to a pay result screen.
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("WXPayFinish");
        // Restricts the broadcast to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("errorCode", resp.errCode);
        sendBroadcast(intent);
        // The screen has no UI of its own, so it closes after forwarding the first response.
        finish();
    }
}
