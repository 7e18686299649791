/*
 * Parcelable holder for four strings, written to and read from a Parcel in the order id, flagID,
 * rownum, baseID. Equality and hashing look only at id and flagID, so two instances that differ
 * only in rownum or baseID are equal and share a hash.
 */
package com.cylerio.zxsq.ui.activity.company

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class CasePageData constructor(var id: String, var flagID: String, var rownum: String, var baseID: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CasePageData> = object : Parcelable.Creator<CasePageData> {
            override fun createFromParcel(source: Parcel): CasePageData = CasePageData(source)
            override fun newArray(size: Int): Array<CasePageData?> = arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is CasePageData) {
            return id == other.id && flagID == other.flagID
        }
        // For any other type this falls back to Object's reference check, which is false because
        // other is not this instance.
        return super.equals(other)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only the fields compared in equals take part in the hash
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + flagID.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(flagID)
        dest.writeString(rownum)
        dest.writeString(baseID)
    }

    override fun toString(): String {
        return "CasePageData(id=$id, flagID=$flagID, rownum=$rownum, baseID=$baseID)"
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other would put values into the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )
}
