// Stand-in for the legacy WeChat SDK BaseResp (com.tencent.mm.sdk, in no served artifact): a reply from the WeChat client and its error codes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
