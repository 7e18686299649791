/*
 * Holds the second level of a three-level area tree: an id, a name and the third-level Area
 * entries below it. It can be passed as a Parcelable or stored through Serializable. The parcel
 * constructor reads the fields back in the same order that writeToParcel writes them, so the two
 * methods must be changed together.
 */
package com.cylerio.api.bean.area;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市 第二层
 */
public class AreaItem implements Parcelable,Serializable{

    private String area_id;

    private String area_name;

    private List<Area> three;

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

    public List<Area> getThree() {
        return three;
    }

    public void setThree(List<Area> three) {
        this.three = three;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.area_id);
        dest.writeString(this.area_name);
        // Written with writeList, so each element is read back using the Area class loader that
        // the parcel constructor passes to readList.
        dest.writeList(this.three);
    }

    public AreaItem() {
    }

    protected AreaItem(Parcel in) {
        this.area_id = in.readString();
        this.area_name = in.readString();
        // The list is created before readList fills it, so a parcel that holds an empty list gives
        // back an empty list.
        this.three = new ArrayList<Area>();
        in.readList(this.three, Area.class.getClassLoader());
    }

    public static final Parcelable.Creator<AreaItem> CREATOR = new Parcelable.Creator<AreaItem>() {
        @Override
        public AreaItem createFromParcel(Parcel source) {
            return new AreaItem(source);
        }

        @Override
        public AreaItem[] newArray(int size) {
            return new AreaItem[size];
        }
    };
}
