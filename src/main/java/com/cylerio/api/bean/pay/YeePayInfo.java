/*
 * Carries a payment id, a payment page URL and an amount, and implements Android's Parcelable so
 * it can be passed between components; the write and read paths must handle the three strings in
 * the same order.
 */
package com.cylerio.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class YeePayInfo implements Parcelable {

    private String pay_id;

    private String yeePayUrl;

    private String HZ_AMOUNT;

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getYeePayUrl() {
        return yeePayUrl;
    }

    public void setYeePayUrl(String yeePayUrl) {
        this.yeePayUrl = yeePayUrl;
    }

    public String getHZ_AMOUNT() {
        return HZ_AMOUNT;
    }

    public void setHZ_AMOUNT(String HZ_AMOUNT) {
        this.HZ_AMOUNT = HZ_AMOUNT;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; swapping two writes
        // would silently swap the values on the receiving side.
        dest.writeString(this.pay_id);
        dest.writeString(this.yeePayUrl);
        dest.writeString(this.HZ_AMOUNT);
    }

    public YeePayInfo() {
    }

    protected YeePayInfo(Parcel in) {
        this.pay_id = in.readString();
        this.yeePayUrl = in.readString();
        this.HZ_AMOUNT = in.readString();
    }

    /**
     * The platform uses this to rebuild instances from a parcel and to create arrays of them.
     */
    public static final Parcelable.Creator<YeePayInfo> CREATOR = new Parcelable.Creator<YeePayInfo>() {
        @Override
        public YeePayInfo createFromParcel(Parcel source) {
            return new YeePayInfo(source);
        }

        @Override
        public YeePayInfo[] newArray(int size) {
            return new YeePayInfo[size];
        }
    };
}
