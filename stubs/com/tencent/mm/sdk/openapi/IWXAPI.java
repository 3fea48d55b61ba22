// Stand-in for the WeChat SDK's IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Hands a result that WeChat sent back (the extra EXTRA_ERR_CODE) to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
