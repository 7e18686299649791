// Stand-in for Tencent COS XML SDK TransferManager (not served): upload() makes a task that stores the file locally once its result listener is set (see COSXMLUploadTask).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask(service.getContext(), bucket, cosPath, srcPath);
    }
}
