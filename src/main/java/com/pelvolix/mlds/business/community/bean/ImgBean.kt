/*
 * Holds a pair of nullable image URLs that Android can pass in a Parcel: writeToParcel writes
 * thumbnail_url then url, and the Parcel constructor reads them back in that order.
 */
package com.pelvolix.mlds.business.community.bean

import android.os.Parcel
import android.os.Parcelable

data class ImgBean(
        val thumbnail_url: String?,
        val url: String?) : Parcelable {

    /**
     * Reads must keep the write order of writeToParcel, or the thumbnail and full URLs end up
     * swapped.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumbnail_url)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory through the static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ImgBean> {
        override fun createFromParcel(parcel: Parcel): ImgBean {
            return ImgBean(parcel)
        }

        override fun newArray(size: Int): Array<ImgBean?> {
            return arrayOfNulls(size)
        }
    }

}
