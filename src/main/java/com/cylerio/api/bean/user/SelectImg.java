/*
 * Describes one picked image or video by its remote url, its local path, a video-only path and a
 * type code. It can be passed between Android components as a Parcelable.
 */
package com.cylerio.api.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Description: 选择图片的封装类</p>
 *
 */
public class SelectImg implements Parcelable {

    // 网络地址，视频和图片类型此属性都有值
    public String url;
    // 本地地址，视频和图片类型此属性都有值
    public String path;
    // 视频路径：只有视频文件此属性才有值
    public String videoImgPath;
    // 3代表视频，1代表图片
    public int type;

    public SelectImg(String url, String path, int type) {
        this.url = url;
        this.path = path;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four values in a fixed order, which the Parcel constructor reads back in the same
        // order. Adding a field means adding it at the same position in both places.
        dest.writeString(this.url);
        dest.writeString(this.path);
        dest.writeString(this.videoImgPath);
        dest.writeInt(this.type);
    }

    /**
     * Leaves type at 0, which matches neither documented value, 1 or 3.
     */
    public SelectImg() {
    }

    protected SelectImg(Parcel in) {
        this.url = in.readString();
        this.path = in.readString();
        this.videoImgPath = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<SelectImg> CREATOR = new Creator<SelectImg>() {
        @Override
        public SelectImg createFromParcel(Parcel source) {
            return new SelectImg(source);
        }

        @Override
        public SelectImg[] newArray(int size) {
            return new SelectImg[size];
        }
    };
}
