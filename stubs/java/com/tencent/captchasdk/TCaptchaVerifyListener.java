// Stand-in for Tencent captcha TCaptchaVerifyListener (not served).
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject result);
}
