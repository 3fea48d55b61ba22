// Stand-in for the WeChat SDK's BaseReq: what every request sent through IWXAPI.sendReq shares.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
