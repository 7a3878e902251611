/*
 * Describes one coupon as the server sends it, with visibility, code, discount figures and prices
 * kept as strings, plus an optional summary and a list of assigned packs, and lets it be written
 * to and read back from an Android Parcel. Coupon and CouponDetail embed it by calling
 * writeToParcel and CREATOR.createFromParcel. For that reason its fields are read by position, in
 * the same order they are written.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Coupon

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CouponResult(
    @SerializedName("is_visible")
    val isVisible: String = "0",
    @SerializedName("availability")
    val availability: String? = null,
    @SerializedName("catlogue")
    val catlogue: String? = null,
    @SerializedName("coupon_code")
    val couponCode: String? = null,
    @SerializedName("coupon_details")
    val couponDetails: String? = null,
    @SerializedName("coupon_summary")
    val couponSummary: CouponSummary? = null,
    @SerializedName("coupon_type")
    val couponType: String? = null,
    @SerializedName("discount_amount")
    val discountAmount: String? = null,
    @SerializedName("discount_limit")
    val discountLimit: String? = null,
    @SerializedName("discount_percent")
    val discountPercent: String? = null,
    @SerializedName("discount")
    val discount: String? = null,

    @SerializedName("actual_price")
    val actualPrice: String = "0",
    @SerializedName("discount_price")
    val discountPrice: String = "0",
    @SerializedName("final_price")
    val finalPrice: String  = "0",

    @SerializedName("pack_assigned")
    val packAssigned: List<String>? = null,
    @SerializedName("pack_validity")
    val packValidity: String? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else CouponSummary.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(isVisible)
        parcel.writeString(availability)
        parcel.writeString(catlogue)
        parcel.writeString(couponCode)
        parcel.writeString(couponDetails)
        // 0 marks a missing summary, otherwise 1 is followed by the summary
        if (couponSummary == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            couponSummary.writeToParcel(parcel, flags)
        }
        parcel.writeString(couponType)
        parcel.writeString(discountAmount)
        parcel.writeString(discountLimit)
        parcel.writeString(discountPercent)
        parcel.writeString(discount)
        parcel.writeString(actualPrice)
        parcel.writeString(discountPrice)
        parcel.writeString(finalPrice)
        // The list is written with its own length prefix, which createStringArrayList reads back
        // before the items.
        parcel.writeStringList(packAssigned)
        parcel.writeString(packValidity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CouponResult> {
        override fun createFromParcel(parcel: Parcel): CouponResult {
            return CouponResult(parcel)
        }

        override fun newArray(size: Int): Array<CouponResult?> {
            return arrayOfNulls(size)
        }
    }
}
