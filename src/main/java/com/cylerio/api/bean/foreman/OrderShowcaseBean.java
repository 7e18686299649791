/*
 * Describes one order showcase: showcase, order and housing ids, cover image, housing name,
 * budget, interval, views, comment count, stage, area and a done flag, all strings mapped from
 * JSON keys. The class is Parcelable only, so it moves between Android components through a Parcel
 * and is rebuilt by CREATOR via the Parcel constructor. The constructor and writeToParcel handle
 * the twelve fields in the same order, and that match is what makes the round trip work.
 */
package com.cylerio.api.bean.foreman;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderShowcaseBean implements Parcelable {

    @SerializedName("showcase_id")
    public String showcaseId;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("housing_id")
    public String housingId;
    @SerializedName("cover_img")
    public String coverImg;
    @SerializedName("housing_name")
    public String housingName;
    @SerializedName("renovation_budget")
    public String renovationBudget;
    @SerializedName("interval")
    public String interval;
    @SerializedName("views")
    public String views;
    @SerializedName("comment_count")
    public String commentCount;
    @SerializedName("stage_name")
    public String stageName;
    @SerializedName("house_area")
    public String houseArea;
    @SerializedName("is_done")
    public String isDone;

    /**
     * Builds an entry in code with only stage, area and housing name. The other nine fields stay
     * null.
     */
    public OrderShowcaseBean(String stageName, String houseArea, String housingName) {
        this.stageName = stageName;
        this.houseArea = houseArea;
        this.housingName = housingName;
    }

    /**
     * Prints eleven fields and leaves out isDone. stageName is printed without quotes.
     */
    @Override
    public String toString() {
        return "OrderShowcaseBean{" +
                "showcaseId='" + showcaseId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", housingId='" + housingId + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", housingName='" + housingName + '\'' +
                ", renovationBudget='" + renovationBudget + '\'' +
                ", interval='" + interval + '\'' +
                ", views='" + views + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", stageName=" + stageName +
                ", houseArea='" + houseArea + '\'' +
                '}';
    }

    /**
     * Reads the fields in declaration order. A new field needs a read here and a write at the same
     * position in writeToParcel; otherwise every later field shifts by one.
     */
    protected OrderShowcaseBean(Parcel in) {
        showcaseId = in.readString();
        orderId = in.readString();
        housingId = in.readString();
        coverImg = in.readString();
        housingName = in.readString();
        renovationBudget = in.readString();
        interval = in.readString();
        views = in.readString();
        commentCount = in.readString();
        stageName = in.readString();
        houseArea = in.readString();
        isDone = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel. newArray returns an
     * array of nulls.
     */
    public static final Creator<OrderShowcaseBean> CREATOR = new Creator<OrderShowcaseBean>() {
        @Override
        public OrderShowcaseBean createFromParcel(Parcel in) {
            return new OrderShowcaseBean(in);
        }

        @Override
        public OrderShowcaseBean[] newArray(int size) {
            return new OrderShowcaseBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(showcaseId);
        dest.writeString(orderId);
        dest.writeString(housingId);
        dest.writeString(coverImg);
        dest.writeString(housingName);
        dest.writeString(renovationBudget);
        dest.writeString(interval);
        dest.writeString(views);
        dest.writeString(commentCount);
        dest.writeString(stageName);
        dest.writeString(houseArea);
        dest.writeString(isDone);
    }
}
