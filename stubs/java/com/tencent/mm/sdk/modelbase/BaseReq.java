// Stand-in for the legacy WeChat SDK BaseReq (com.tencent.mm.sdk, in no served artifact): a request to the WeChat client.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
