// Stand-in for Tencent upload SDK FileInfo (not served): where an uploaded file can be read.
package com.tencent.upload.task.data;

public class FileInfo {
    public String url;
}
