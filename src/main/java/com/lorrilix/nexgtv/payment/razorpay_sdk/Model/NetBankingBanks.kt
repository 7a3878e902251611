/*
 * Describes one net-banking bank entry: its code, name and image, plus a recurring value and two
 * flags, all mutable vars. The entry can cross Android component boundaries because CREATOR
 * rebuilds it by reading the same order that writeToParcel writes.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model

import android.os.Parcel
import android.os.Parcelable

data class NetBankingBanks(
    var bankCode: String? = null,
    var bankName: String? = null,
    var bankImage: String? = null,
    var isRecurring: Int = 0,
    var isRecurringCheck: Boolean = true,
    var isSelected: Boolean = false
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<NetBankingBanks> = object : Parcelable.Creator<NetBankingBanks> {
                // The two Boolean flags travel as ints, and any nonzero int reads back as true,
                // while isRecurring is kept as the raw int.
                override fun createFromParcel(source: Parcel): NetBankingBanks = NetBankingBanks(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readInt() != 0,
                    source.readInt() != 0
                )
                override fun newArray(size: Int): Array<NetBankingBanks?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(bankCode)
        writeString(bankName)
        writeString(bankImage)
        writeInt(isRecurring)
        // Each Boolean is encoded as 1 or 0 to match the != 0 decoding in createFromParcel.
        writeInt(if (isRecurringCheck) 1 else 0)
        writeInt(if (isSelected) 1 else 0)
    }
}
