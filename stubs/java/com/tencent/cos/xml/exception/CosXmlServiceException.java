// Stand-in for Tencent COS XML SDK CosXmlServiceException (not served).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public final String errorMessage;

    public CosXmlServiceException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }
}
