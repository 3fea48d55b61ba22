// Stand-in for the WeChat SDK's BaseResp: the result WeChat hands back to the app.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    /**
     * The SDK's BaseResp also has errStr, which this stub lacks.
     */
    public int errCode;
}
