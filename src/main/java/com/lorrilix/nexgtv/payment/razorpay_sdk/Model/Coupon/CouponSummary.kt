/*
 * Two display strings of a coupon, read by Gson and parcelled by hand. The Parcel constructor must
 * read the strings in the order writeToParcel writes them, display1 then display2, or the values
 * swap.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Coupon

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CouponSummary(
    @SerializedName("display1")
    val display1: String? = null,
    @SerializedName("display2")
    val display2: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(display1)
        parcel.writeString(display2)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR is the static field Android reads to rebuild instances and
     * arrays.
     */
    companion object CREATOR : Parcelable.Creator<CouponSummary> {
        override fun createFromParcel(parcel: Parcel): CouponSummary {
            return CouponSummary(parcel)
        }

        override fun newArray(size: Int): Array<CouponSummary?> {
            return arrayOfNulls(size)
        }
    }
}
