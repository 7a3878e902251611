/*
 * Holds a coupon list response whose JSON keys Gson maps through the annotations: an error code,
 * an error string and an optional list of coupon results. It can also travel in an Android Parcel.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them. Each
 * list item goes through CouponResult's own parcel methods, so the layouts of the three classes
 * must change together.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Coupon

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Coupon(
    @SerializedName("error_code")
    val errorCode: Int = 0,
    @SerializedName("error_string")
    val errorString: String? = null,
    @SerializedName("result")
    val couponResult: ArrayList<CouponResult>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            ArrayList<CouponResult>(size).apply {
                repeat(size) { add(CouponResult.CREATOR.createFromParcel(parcel)) }
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errorCode)
        parcel.writeString(errorString)
        // 0 marks a missing list, otherwise 1 is followed by the size and the items
        if (couponResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(couponResult.size)
            for (result in couponResult) {
                result.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Coupon> {
        override fun createFromParcel(parcel: Parcel): Coupon {
            return Coupon(parcel)
        }

        override fun newArray(size: Int): Array<Coupon?> {
            return arrayOfNulls(size)
        }
    }
}
