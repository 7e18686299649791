/*
 * Carries an image URL and an int is_foreman flag, and can be passed between Android components as
 * a Parcelable.
 */
package com.cylerio.api.bean.common.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享用的图片
 */
public class ShareImage implements Parcelable {
    private int is_foreman;
    private String img_url;

    public int getIs_foreman() {
        return is_foreman;
    }

    public void setIs_foreman(int is_foreman) {
        this.is_foreman = is_foreman;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.is_foreman);
        parcel.writeString(this.img_url);
    }

    public ShareImage() {
    }

    protected ShareImage(Parcel in) {
        this.is_foreman = in.readInt();
        this.img_url = in.readString();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray returns a
     * null-filled array of the requested size.
     */
    public static final Creator<ShareImage> CREATOR = new Creator<ShareImage>() {
        @Override
        public ShareImage createFromParcel(Parcel source) {
            return new ShareImage(source);
        }

        @Override
        public ShareImage[] newArray(int size) {
            return new ShareImage[size];
        }
    };
}
