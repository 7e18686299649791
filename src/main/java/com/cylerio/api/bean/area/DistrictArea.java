/*
 * Holds the top level of the area tree: an id, a name, a short name and the second-level AreaItem
 * entries below it. Instances can be sorted by numeric id. When written to a parcel, the three
 * strings come first and the list comes last, and the reading constructor must keep that same
 * order.
 */
package com.cylerio.api.bean.area;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 省 第一层
 */

public class DistrictArea implements Parcelable,Serializable,Comparable<DistrictArea>{

    private String area_id;
    private String area_name;
    private String area_abridge;
    private List<AreaItem> second;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_abridge() {
        return area_abridge;
    }

    public void setArea_abridge(String area_abridge) {
        this.area_abridge = area_abridge;
    }

    public List<AreaItem> getSecond() {
        return second;
    }

    public void setSecond(List<AreaItem> second) {
        this.second = second;
    }

    public DistrictArea() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.area_id);
        dest.writeString(this.area_name);
        dest.writeString(this.area_abridge);
        // This call is paired with createTypedArrayList using AreaItem.CREATOR, which rebuilds
        // each item through AreaItem's own parcel constructor.
        dest.writeTypedList(this.second);
    }

    protected DistrictArea(Parcel in) {
        this.area_id = in.readString();
        this.area_name = in.readString();
        this.area_abridge = in.readString();
        this.second = in.createTypedArrayList(AreaItem.CREATOR);
    }

    public static final Parcelable.Creator<DistrictArea> CREATOR = new Parcelable.Creator<DistrictArea>() {
        @Override
        public DistrictArea createFromParcel(Parcel source) {
            return new DistrictArea(source);
        }

        @Override
        public DistrictArea[] newArray(int size) {
            return new DistrictArea[size];
        }
    };

    @Override
    public int compareTo(DistrictArea everyCity) {
        int lhs, rhs;
        // Ids are compared as integers, not as text. For "2" against "10" the result is 2 - 10 =
        // -8, so "2" sorts first, whereas a text comparison would put "10" first.
        try {
            lhs = Integer.parseInt(this.getArea_id());
            rhs = Integer.parseInt(everyCity.getArea_id());
        } catch (Exception e) {
            // If either id is null or is not a number, the two objects count as equal.
            return 0;
        }
        return lhs - rhs;
    }
}
