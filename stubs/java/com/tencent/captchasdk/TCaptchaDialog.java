// Stand-in for Tencent captcha TCaptchaDialog (not served; the real one runs a web captcha): showing it closes it again at once and answers a cancelled verification, {"ret":2} with no ticket.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TCaptchaDialog extends Dialog {
    private final TCaptchaVerifyListener listener;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String params) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                JSONObject result = new JSONObject();
                try {
                    result.put("ret", 2);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                if (listener != null) {
                    listener.onVerifyCallback(result);
                }
            }
        });
    }
}
