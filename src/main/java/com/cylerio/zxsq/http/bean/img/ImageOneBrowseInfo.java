/*
 * Describes one image in a browse screen: its URL, position and size ints, title, description
 * title, description and a flag for a next button. Being Parcelable, it crosses Android component
 * boundaries by being flattened into a Parcel in writeToParcel and rebuilt by the Parcel
 * constructor through CREATOR, so those two must write and read the same fields in the same order.
 */
package com.cylerio.zxsq.http.bean.img;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the single-image browser; handed over in an ArrayList extra, so Parcelable.
 */
public class ImageOneBrowseInfo implements Parcelable {

    private String imageUrl;
    private int position;
    private int size;
    private String title;
    private String descriptionTitle;
    private boolean showNextBtn;
    private String description;

    public ImageOneBrowseInfo() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them; a Parcel stores no names, so
     * any mismatch shifts values into the wrong fields.
     */
    protected ImageOneBrowseInfo(Parcel in) {
        imageUrl = in.readString();
        position = in.readInt();
        size = in.readInt();
        title = in.readString();
        descriptionTitle = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only writes 1 or 0.
        showNextBtn = in.readByte() != 0;
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: imageUrl, position, size, title, descriptionTitle, the
        // showNextBtn byte, then description.
        dest.writeString(imageUrl);
        dest.writeInt(position);
        dest.writeInt(size);
        dest.writeString(title);
        dest.writeString(descriptionTitle);
        dest.writeByte((byte) (showNextBtn ? 1 : 0));
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to unparcel single instances and arrays of them.
     */
    public static final Creator<ImageOneBrowseInfo> CREATOR = new Creator<ImageOneBrowseInfo>() {
        @Override
        public ImageOneBrowseInfo createFromParcel(Parcel in) {
            return new ImageOneBrowseInfo(in);
        }

        @Override
        public ImageOneBrowseInfo[] newArray(int size) {
            return new ImageOneBrowseInfo[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    public boolean isShowNextBtn() {
        return showNextBtn;
    }

    public void setShowNextBtn(boolean showNextBtn) {
        this.showNextBtn = showNextBtn;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
