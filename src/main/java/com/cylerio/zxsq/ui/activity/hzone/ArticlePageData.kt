/*
 * Holds an article identifier together with a row number, a base id and a recommend flag, and can
 * be passed between Android components as a Parcelable. writeToParcel writes the four strings in
 * constructor order and the Parcel constructor reads them back in that same order, so the two must
 * change together. Equality and hashing use only articleID and is_recommend, so instances that
 * differ only in rownum or baseID compare equal and collide in sets and maps.
 */
package com.cylerio.zxsq.ui.activity.hzone

import android.os.Parcel
import android.os.Parcelable

class ArticlePageData(val articleID: String,
                          val rownum: String = "0",
                          val baseID: String = "0",
                          val is_recommend: String) : Parcelable {


    companion object CREATOR : Parcelable.Creator<ArticlePageData> {
        override fun createFromParcel(parcel: Parcel): ArticlePageData {
            return ArticlePageData(parcel)
        }

        override fun newArray(size: Int): Array<ArticlePageData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields strictly in the order writeToParcel wrote them; reordering either side shifts
     * every value.
     */
    constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString()
    )

    override fun equals(other: Any?): Boolean {

        if (other is ArticlePageData) {
            return articleID == other.articleID && is_recommend == other.is_recommend
        }
        // Any other type falls back to identity comparison.
        return super.equals(other)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(articleID)
        parcel.writeString(rownum)
        parcel.writeString(baseID)
        parcel.writeString(is_recommend)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        var result = articleID.hashCode()
        result = 31 * result + is_recommend.hashCode()
        return result
    }

    override fun toString(): String {
        return "ArticlePageData(articleID=$articleID, rownum=$rownum, baseID=$baseID, is_recommend=$is_recommend)"
    }


}
