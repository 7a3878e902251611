/*
 * Holds a single-coupon response with the same error code and error string as Coupon but one
 * optional CouponResult instead of a list, mapped from JSON by Gson and passed through an Android
 * Parcel.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Coupon

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CouponDetail(
    @SerializedName("error_code")
    val errorCode: Int = 0,
    @SerializedName("error_string")
    val errorString: String? = null,
    @SerializedName("result")
    val couponResult: CouponResult? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else CouponResult.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errorCode)
        parcel.writeString(errorString)
        // 0 marks a missing result, otherwise 1 is followed by the result
        if (couponResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            couponResult.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CouponDetail> {
        override fun createFromParcel(parcel: Parcel): CouponDetail {
            return CouponDetail(parcel)
        }

        override fun newArray(size: Int): Array<CouponDetail?> {
            return arrayOfNulls(size)
        }
    }
}
