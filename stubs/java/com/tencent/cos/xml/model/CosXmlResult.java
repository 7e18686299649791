// Stand-in for Tencent COS XML SDK CosXmlResult (not served): where the uploaded object can be read.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
