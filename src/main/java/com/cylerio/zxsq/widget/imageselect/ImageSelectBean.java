/*
 * Holds one picked image's state for a selection and upload list: local path and media type,
 * upload progress, flag and status text, and the remote bucket, key and URLs once uploaded, plus
 * list index, selection, height and count. It is Serializable, but the upload task is transient,
 * so an instance restored through Java serialization comes back with a null task while the other
 * fields survive.
 */
package com.cylerio.zxsq.widget.imageselect;

import com.tencent.cos.xml.transfer.COSXMLUploadTask;

import java.io.Serializable;

public class ImageSelectBean implements Serializable {
    private float progress;//上传进度
    /**
     * Starts at 1 rather than 0.
     */
    private int count = 1;// 数量
    private String bucket;
    private String key;//图片返回的key
    private String thumbnailUrl;//图片压缩后的url
    private String url;//图片后缀后地址URL
    private int mediaType;
    private String localPath; //图片本地地址
    /**
     * Transient, so Java serialization skips it and COSXMLUploadTask itself does not have to be
     * serializable.
     */
    private transient COSXMLUploadTask uploadTask;// 上传任务对象
    private int height;
    // 记录当前位置
    private int index;
    private boolean selected;
    private boolean uploading;
    /**
     * Defaults to an empty string rather than null.
     */
    private String remoteUrl = "";// 已获得的网络图片
    /**
     * The default matches the upload title ImageLoadView starts with.
     */
    private String statusText = "正在上传图片"; //状态

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public COSXMLUploadTask getUploadTask() {
        return uploadTask;
    }

    public void setUploadTask(COSXMLUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public float getProgress() { // 获取上传进度
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {//返回图片的key值
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBucket() {
        return bucket;
    }


    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

}
