// Stand-in for the WeChat SDK's (com.tencent.mm.sdk, not served here) base of every request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
