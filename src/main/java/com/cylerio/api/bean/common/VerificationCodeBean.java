/*
 * Two public strings, code and guoducode, set directly on the fields.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class VerificationCodeBean implements Serializable {

    public String code;
    public String guoducode;
}
