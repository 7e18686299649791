/*
 * Extracts only resultStatus from a payment answer given either as a key and value map or as one
 * text string; other parts of the answer are dropped. Null or empty input, or input without that
 * key, leaves resultStatus null.
 */
package com.cylerio.api.bean.order.pay;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Alipay's answer to a payment: resultStatus "9000" is paid.
 */
public class PayResult implements Serializable {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    /**
     * The answer as text: resultStatus={...};memo={...};result={...}
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus")) {
                String prefix = "resultStatus={";
                // For "resultStatus={9000};memo={};result={}" the first part gives substring(14,
                // 18), which is "9000".
                resultStatus = param.substring(param.indexOf(prefix) + prefix.length(), param.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
