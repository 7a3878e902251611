/*
 * Holds one wallet option (code, name, image, recurring value and selection flag) and parcels it
 * as three strings followed by two ints, with isSelected stored as 1 or 0. PaymentModes writes and
 * reads these records inside its wallets list.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Wallets(
    var walletCode:String?=null,
    var walletName:String?=null,
    var walletImage:String?=null,
    var isRecurring:Int=0,
    var isSelected:Boolean=false
):
    Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(walletCode)
        parcel.writeString(walletName)
        parcel.writeString(walletImage)
        parcel.writeInt(isRecurring)
        parcel.writeInt(if(isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Wallets> {
        override fun createFromParcel(parcel: Parcel): Wallets {
            // Arguments are evaluated left to right, so each read consumes the value writeToParcel
            // wrote for the matching constructor parameter.
            return Wallets(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()!=0
            )
        }

        override fun newArray(size: Int): Array<Wallets?> {
            return arrayOfNulls(size)
        }
    }
}
