/*
 * Holds a voucher response from JSON, with allowed and used counts, error details and a list of
 * VoucherResult, and passes it as a Parcelable. The parcel constructor reads in the same order
 * that writeToParcel writes: two ints, three strings, the list, then usedVouchers. The list uses
 * the flag, size and elements layout and is decoded by the companion helper.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Voucher

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Voucher(

    @SerializedName("allowed_vouchers")
 val allowedVouchers: Int = 0,

    @SerializedName("error_code")
 val errorCode: Int = 0,

    @SerializedName("error_other_msg")
 val errorOtherMsg: String? = null,

    @SerializedName("error_string")
 val errorString: String? = null,

    @SerializedName("last_updated_time")
 val lastUpdatedTime: String? = null,

    @SerializedName("result")
 val voucherResult: List<VoucherResult>? = null,

    @SerializedName("used_vouchers")
 val usedVouchers: Int = 0

): Parcelable {
    /**
     * usedVouchers comes after the list in the parcel. If a VoucherResult reads more or fewer
     * values than it wrote, this last int is taken from the wrong position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        readVoucherResultList(parcel),
        parcel.readInt()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(allowedVouchers)
        parcel.writeInt(errorCode)
        parcel.writeString(errorOtherMsg)
        parcel.writeString(errorString)
        parcel.writeString(lastUpdatedTime)
        // A null list writes only the 0 flag. An empty list writes 1 then 0, so
        // readVoucherResultList can return null or an empty list to match.
        if (voucherResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(voucherResult.size)
            for (result in voucherResult) {
                result.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(usedVouchers)
    }

    companion object CREATOR : Parcelable.Creator<Voucher> {
        override fun createFromParcel(parcel: Parcel): Voucher {
            return Voucher(parcel)
        }

        override fun newArray(size: Int): Array<Voucher?> {
            return arrayOfNulls(size)
        }

        // The list is stored as a presence flag, then its size, then each element.
        private fun readVoucherResultList(parcel: Parcel): List<VoucherResult>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            val list = ArrayList<VoucherResult>(size)
            for (i in 0 until size) {
                // Each element is decoded by VoucherResult.CREATOR, which must mirror
                // VoucherResult.writeToParcel.
                list.add(VoucherResult.CREATOR.createFromParcel(parcel))
            }
            return list
        }

    }
}
