/*
 * Holds a single voucher lookup result with its error code and message, and passes it as a
 * Parcelable. The nested VoucherResult is optional. An int flag written before it tells the reader
 * whether any result bytes follow.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Voucher

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VoucherDetails(

    @SerializedName("error_code")
 val errorCode: Int = 0,

    @SerializedName("error_string")
 val errorString: String? = null,

    @SerializedName("result")
 val voucherResult: VoucherResult? = null

): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else VoucherResult.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(errorCode)
        parcel.writeString(errorString)
        // This mirrors the flag check in the parcel constructor, so a null result writes only the
        // 0.
        if (voucherResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            voucherResult.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<VoucherDetails> {
        override fun createFromParcel(parcel: Parcel): VoucherDetails {
            return VoucherDetails(parcel)
        }

        override fun newArray(size: Int): Array<VoucherDetails?> {
            return arrayOfNulls(size)
        }

    }
}
